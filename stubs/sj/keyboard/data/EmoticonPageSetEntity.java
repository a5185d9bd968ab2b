// Stand-in for XhsEmoticonsKeyboard (not served): a set of emoticons cut into pages.
package sj.keyboard.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sj.keyboard.interfaces.PageViewInstantiateListener;

/**
 * The builder collects emoticons, the grid size and the delete-button status. Build then cuts the
 * list into pages of line times row cells, one cell fewer when the delete button is not GONE.
 */
public class EmoticonPageSetEntity {
    private final List<EmoticonPageEntity> pages;

    private EmoticonPageSetEntity(List<EmoticonPageEntity> pages) {
        this.pages = pages;
    }

    public List<EmoticonPageEntity> getPages() {
        return pages;
    }

    /** Builder (obfuscated names kept as called). */
    public static class a {
        private List<?> emoticons = Collections.emptyList();
        private int line;
        private int row;
        private PageViewInstantiateListener<EmoticonPageEntity> listener;
        private EmoticonPageEntity.DelBtnStatus delBtnStatus = EmoticonPageEntity.DelBtnStatus.GONE;

        /** setEmoticonList */
        public a a(List<?> emoticons) {
            this.emoticons = emoticons;
            return this;
        }

        /** setLine */
        public a b(int line) {
            this.line = line;
            return this;
        }

        /** setRow */
        public a c(int row) {
            this.row = row;
            return this;
        }

        /** setIPageViewInstantiateItem */
        public a a(PageViewInstantiateListener<EmoticonPageEntity> listener) {
            this.listener = listener;
            return this;
        }

        /** setShowDelBtn */
        public a a(EmoticonPageEntity.DelBtnStatus delBtnStatus) {
            this.delBtnStatus = delBtnStatus;
            return this;
        }

        /** setIconUri: the set's tab icon, which this stand-in has no tab bar for. */
        public a a(int iconRes) {
            return this;
        }

        /** build */
        public EmoticonPageSetEntity a() {
            int perPage = line * row - (delBtnStatus == EmoticonPageEntity.DelBtnStatus.GONE ? 0 : 1);
            List<EmoticonPageEntity> pages = new ArrayList<>();
            for (int i = 0; i < emoticons.size(); i += perPage) {
                pages.add(new EmoticonPageEntity(emoticons.subList(i, Math.min(i + perPage, emoticons.size())), line, row, delBtnStatus, listener));
            }
            return new EmoticonPageSetEntity(pages);
        }
    }
}
