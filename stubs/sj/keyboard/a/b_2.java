// Stand-in for XhsEmoticonsKeyboard (not served): PageSetAdapter (obfuscated name), the pages of
// every emoticon set added, one after another.
package sj.keyboard.a;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.data.EmoticonPageSetEntity;

public class b_2 extends PagerAdapter {
    private final List<EmoticonPageEntity> pages = new ArrayList<>();

    /** add */
    public void a(EmoticonPageSetEntity set) {
        // The library adapter also keeps each set for its tabs; this stub keeps only the pages.
        pages.addAll(set.getPages());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position).instantiateItem(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
