// Stand-in for XhsEmoticonsKeyboard (not served): EmoticonsAdapter (obfuscated name), the cells of
// one emoticon page; the delete cell is last (LAST) or follows the emoticons (FOLLOW).
package sj.keyboard.a;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.interfaces.EmoticonDisplayListener;

public class a<T> extends BaseAdapter {
    /** a = rootView, b = ly_root, c = iv_emoticon */
    public static class ViewHolder {
        public View a;
        public LinearLayout b;
        public ImageView c;
    }

    private final Context context;
    private final EmoticonPageEntity page;
    private EmoticonDisplayListener<T> displayListener;

    /**
     * The click listener is dropped here, where the library's adapter keeps it; in this stub taps
     * on a cell reach the app only through listeners the display listener sets.
     */
    public a(Context context, EmoticonPageEntity page, EmoticonClickListener<T> clickListener) {
        this.context = context;
        this.page = page;
    }

    /** setOnDisPlayListener */
    public void a(EmoticonDisplayListener<T> listener) {
        displayListener = listener;
    }

    private boolean isDelBtn(int position) {
        return page.getDelBtnStatus() == EmoticonPageEntity.DelBtnStatus.LAST ? position == getCount() - 1
                : page.getDelBtnStatus() == EmoticonPageEntity.DelBtnStatus.FOLLOW && position == page.getEmoticonList().size();
    }

    @Override
    public int getCount() {
        switch (page.getDelBtnStatus()) {
            case LAST: return page.getLine() * page.e();
            case FOLLOW: return page.getEmoticonList().size() + 1;
            default: return page.getEmoticonList().size();
        }
    }

    @Override
    public Object getItem(int position) {
        return position < page.getEmoticonList().size() ? page.getEmoticonList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            int size = (int) (44 * context.getResources().getDisplayMetrics().density);
            holder = new ViewHolder();
            holder.b = new LinearLayout(context);
            holder.b.setGravity(Gravity.CENTER);
            holder.b.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            holder.c = new ImageView(context);
            holder.b.addView(holder.c, new LinearLayout.LayoutParams(size * 2 / 3, size * 2 / 3));
            holder.a = holder.b;
            holder.a.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (displayListener != null) displayListener.onBindView(position, parent, holder, (T) getItem(position), isDelBtn(position));
        return holder.a;
    }
}
