// Stand-in for DrawView (com.byox:drawview, not served here): a pad that keeps the strokes drawn
// on it by touch and paints them, so the view's bitmap is the drawing.
package com.byox.drawview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Only black freehand strokes are kept here. The attribute set reaches View alone, and
 * onRequestText is never called. The library, by contrast, reads its drawing attributes and offers
 * other drawing tools and modes.
 */
public class DrawView extends View {
    private final List<Path> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnDrawViewListener listener;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3);
    }

    public void setOnDrawViewListener(OnDrawViewListener listener) {
        this.listener = listener;
    }

    public DrawView setDrawWidth(int width) {
        paint.setStrokeWidth(width);
        return this;
    }

    /** Clears every stroke. */
    public boolean restartDrawing() {
        strokes.clear();
        invalidate();
        if (listener != null) listener.onClearDrawing();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Path path = new Path();
                path.moveTo(event.getX(), event.getY());
                strokes.add(path);
                if (listener != null) listener.onStartDrawing();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!strokes.isEmpty()) strokes.get(strokes.size() - 1).lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) listener.onEndDrawing();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Path path : strokes) canvas.drawPath(path, paint);
    }

    public interface OnDrawViewListener {
        void onStartDrawing();

        void onEndDrawing();

        void onClearDrawing();

        void onRequestText();
    }
}
