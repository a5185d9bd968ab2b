/*
 * Checks three shared widgets built in code. An ArcView drawn into a 200 x 200 bitmap is sampled
 * at pixels near its arc. An AverageLayout is measured at fixed sizes and its children's edges
 * compared. A WaitView attached to the activity content is watched while its text cycles, then
 * detached. Native graphics mode makes the drawing real, so pixel colours can be read.
 */
package com.xj.health.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.common.uikit.widget.ArcView;
import com.xj.health.common.uikit.widget.AverageLayout;
import com.xj.health.common.uikit.widget.WaitView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The shared widgets that layouts use: ArcView, AverageLayout, WaitView. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void layout(View view, int width, int height) {
        // EXACTLY specs force the given size whatever the view asks for; layout then places it at
        // the origin.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void arcViewFillsItsColourDownToTheArc() {
        ArcView arc = new ArcView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.arcColor, "@color/xj_main_color").build());
        layout(arc, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        arc.draw(new Canvas(bitmap));
        int color = ContextCompat.getColor(activity, R.color.xj_main_color);
        int arcHeight = activity.getResources().getDimensionPixelSize(R.dimen.xj_arc_height);
        // With arc height h, the pixels at y = 199 - h and y = 198 - h/2 must carry the colour
        // while the corner (2, 198) stays 0; for h = 20 that samples rows 179 and 188.
        assertEquals(color, bitmap.getPixel(100, 200 - arcHeight - 1));
        assertEquals(color, bitmap.getPixel(100, 200 - arcHeight / 2 - 2));
        assertEquals(0, bitmap.getPixel(2, 198));

        ArcView plain = new ArcView(activity);
        layout(plain, 200, 200);
        // Built without attributes, only to show that drawing with the default colour does not
        // throw.
        plain.draw(new Canvas(bitmap));
    }

    @Test
    public void averageLayoutSpacesItsChildrenEvenly() {
        AverageLayout row = new AverageLayout(activity);
        row.setLayoutParams(new ViewGroup.LayoutParams(300, 60));
        for (int i = 0; i < 4; i++) row.addView(new View(activity), new ViewGroup.LayoutParams(60, 60));
        layout(row, 300, 60);
        // Four 60 px children in 300 px leave gaps of (300 - 4 * 60) / 3 = 20, so the lefts are 0,
        // 80, 160 and 240.
        for (int i = 0; i < 4; i++) assertEquals(80 * i, row.getChildAt(i).getLeft());

        row.removeViews(2, 2);
        layout(row, 300, 60);
        // With two children the second sits on the right edge, at 300 - 60 = 240, with its right
        // at 300.
        assertEquals(240, row.getChildAt(1).getLeft());
        assertEquals(300, row.getChildAt(1).getRight());
    }

    @Test
    public void waitViewCyclesItsDotsUntilRemoved() throws Exception {
        WaitView wait = new WaitView(activity, null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(wait);
        wait.start();
        for (String dots : new String[] {".", "..", "...", "."}) {
            // Each lambda captures its own dots string; the fourth wait checks that the text wraps
            // back to one dot after three.
            AppRunner.waitFor(() -> dots.contentEquals(((TextView) wait).getText()));
        }
        content.removeView(wait);
        Field timer = WaitView.class.getDeclaredField("timer");
        timer.setAccessible(true);
        // Removing the view from the window must set its timer field to null.
        assertNull(timer.get(wait));
    }
}
