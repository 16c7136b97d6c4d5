// Small stand-in for the pattern lock view library (com.andrognito.patternlockview), which no registry serves:
// a 3x3 grid of dots joined by touch; it reports the drawn pattern to its listeners.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

public class PatternLockView extends View {
    /**
     * The grid is fixed at 3x3 in this stub, while the library lets the dot count be set from
     * layout attributes.
     */
    private static final int SIZE = 3;
    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewMode = PatternViewMode.CORRECT;

    /**
     * This stub reads none of the library's styling attributes and always draws in white, or red
     * for WRONG.
     */
    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    /**
     * This stub omits the library's AUTO_DRAW mode (1).
     */
    public @interface PatternViewMode {
        int CORRECT = 0;
        int WRONG = 2;
    }

    public static class Dot {
        private final int row;
        private final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getId() {
            return row * SIZE + column;
        }
    }

    public void clearPattern() {
        pattern.clear();
        viewMode = PatternViewMode.CORRECT;
        invalidate();
        for (PatternLockViewListener listener : listeners) listener.onCleared();
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void setViewMode(int mode) {
        viewMode = mode;
        invalidate();
    }

    private float centerX(int column) {
        return getWidth() * (column * 2 + 1) / (2f * SIZE);
    }

    private float centerY(int row) {
        return getHeight() * (row * 2 + 1) / (2f * SIZE);
    }

    private Dot hit(float x, float y) {
        float radius = Math.min(getWidth(), getHeight()) / (SIZE * 3f);
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                if (Math.hypot(x - centerX(column), y - centerY(row)) <= radius) {
                    for (Dot dot : pattern) {
                        if (dot.row == row && dot.column == column) return null;
                    }
                    return new Dot(row, column);
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                viewMode = PatternViewMode.CORRECT;
                for (PatternLockViewListener listener : listeners) listener.onStarted();
                // fall through: the first touch may already be on a dot
            case MotionEvent.ACTION_MOVE:
                Dot dot = hit(event.getX(), event.getY());
                if (dot != null) {
                    pattern.add(dot);
                    invalidate();
                    for (PatternLockViewListener listener : listeners) listener.onProgress(new ArrayList<>(pattern));
                }
                return true;
            case MotionEvent.ACTION_UP:
                for (PatternLockViewListener listener : listeners) listener.onComplete(new ArrayList<>(pattern));
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = viewMode == PatternViewMode.WRONG ? Color.RED : Color.WHITE;
        paint.setColor(color);
        for (int i = 1; i < pattern.size(); i++) {
            Dot a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        float radius = Math.min(getWidth(), getHeight()) / (SIZE * 8f);
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                canvas.drawCircle(centerX(column), centerY(row), radius, paint);
            }
        }
    }
}
