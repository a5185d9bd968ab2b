/*
 * Fills its whole width with one colour: a rectangle from the top down to arcHeight above the
 * bottom, then a downward-curving cap below it. The colour comes from the arcColor attribute
 * (transparent if absent) and the cap depth from a dimension resource, both read once in the
 * two-argument constructor. Its size is taken only from exact measure specs.
 */
package com.xj.health.common.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.vichms.health.suffer.R;

public class ArcView extends View {


    private Paint paint;
    private int color;

    private int viewHeight ;
    private int viewWidth ;
    private int arcHeight ;

    public ArcView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {


        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        //top part
        Rect rect = new Rect();
        rect.top = 0;
        rect.left = 0;
        rect.right = viewWidth;
        rect.bottom =  viewHeight -  arcHeight;
        canvas.drawRect(rect,paint);

        //bottom part
        Path path = new Path();
        path.moveTo(0, viewHeight -  arcHeight);
        // The control point sits on the bottom edge at mid-width, so the curve's lowest point is
        // halfway between chord and control: with height 200 and arcHeight 40 the chord is at 160
        // and the curve bottoms out at 180, not 200.
        path.quadTo(viewWidth/2 , viewHeight, viewWidth, viewHeight - arcHeight);
        // Filling an open path closes it implicitly, so the area between the curve and its chord
        // is painted.
        canvas.drawPath(path, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecSize =  MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSpecSize =  MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // Width and height change only for EXACTLY specs; for wrap_content the last stored value
        // is kept, which is 0 before any exact measure.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSpecSize;
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSpecSize;
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcView);
        color = ContextCompat.getColor(context, a.getResourceId(R.styleable.ArcView_arcColor, android.R.color.transparent));
        a.recycle();

        arcHeight = context.getResources().getDimensionPixelSize(R.dimen.xj_arc_height);

    }
}
