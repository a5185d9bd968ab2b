// Stand-in for XhsEmoticonsKeyboard (not served): the grid of one emoticon page.
package sj.keyboard.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.GridView;

public class EmoticonPageView extends FrameLayout {
    private final GridView grid;

    public EmoticonPageView(Context context) {
        super(context);
        grid = new GridView(context);
        addView(grid);
    }

    public void setNumColumns(int columns) {
        grid.setNumColumns(columns);
    }

    public GridView getEmoticonsGridView() {
        return grid;
    }
}
