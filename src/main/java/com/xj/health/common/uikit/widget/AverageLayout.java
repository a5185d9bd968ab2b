/*
 * Arranges children in a single row so the first starts at the left padding and the last ends at
 * the right padding, with equal gaps between them and each child centred vertically. Every slot is
 * sized by the first child's width, so children are treated as equally wide. For wrap_content,
 * onMeasure sizes the view to the summed child widths plus horizontal padding, and to the tallest
 * child plus vertical padding.
 */
package com.xj.health.common.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AverageLayout extends ViewGroup {


    public AverageLayout(Context context) {
        super(context);
    }

    public AverageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AverageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int cCount = getChildCount();
        int width = getMeasuredWidth();
        int height= getMeasuredHeight();

        if(cCount> 0){


        int spaceWidth = width - getPaddingLeft() - getPaddingRight();

            View firstChild = getChildAt(0);

            int cChildWidth = firstChild.getMeasuredWidth();

            // A single child sits at the left padding, with no gap to share.
            if(cCount> 0) {
                // This comes to the width left after cCount slots of the first child's width: 300
                // px of space and 4 children 60 px wide leave 60, split into 3 gaps of 20, giving
                // left edges 0, 80, 160 and 240 after the padding.
                int hForSpace = spaceWidth - cChildWidth * 2 - (cCount - 2) * cChildWidth;
                int space = cCount > 1 ? hForSpace / (cCount - 1) : 0;

                int cl = getPaddingLeft();
                int ct = 0;
                int cr = 0;
                int cb = 0;

                for (int j = 0; j < cCount; j++) {
                    View cView = getChildAt(j);
                    if (j == 0) {
                        cl = getPaddingLeft(); //1st child
                    }else{
                        // Position comes from the slot index, not from the previous child's right
                        // edge.
                        cl = getPaddingLeft() + cChildWidth * j + space * j;
                    }
                    cr = cl + cView.getMeasuredWidth();


                    // Centring uses the full height and ignores top and bottom padding.
                    ct = (height - cView.getMeasuredHeight()) / 2;
                    cb = ct + cView.getMeasuredHeight();

                    cView.layout(cl, ct, cr, cb);
                }
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cCount = getChildCount();
        /*initialize each child*/
        if(cCount> 0) {
            measureChildren(widthMeasureSpec,heightMeasureSpec);
            int width = 0;
            int height = 0;

            LayoutParams lp = getLayoutParams();

            width += getPaddingLeft() + getPaddingRight();
            for (int i = 0; i < cCount; i++) {
                View cv = getChildAt(i);

                width += cv.getMeasuredWidth();

                if (height < cv.getMeasuredHeight()) {
                    height = cv.getMeasuredHeight();
                }
            }

            height += getPaddingTop() + getPaddingBottom();


            // Only wrap_content is replaced; because widths are summed with no gaps, a
            // wrap_content row leaves zero space between children.
            if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }


            if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        requestLayout();
    }

}
