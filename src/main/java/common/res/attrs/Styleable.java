package common.res.attrs;

import com.vichms.health.suffer.R;

/**
 * The styleables the widgets read (R.styleable).
 */
public final class Styleable {
    /** index 0: arcColor, the fill colour (a colour resource) */
    public static final int[] ArcView = R.styleable.ArcView;
}
