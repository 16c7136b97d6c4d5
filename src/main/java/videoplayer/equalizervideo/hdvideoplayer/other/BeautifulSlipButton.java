/*
 * Draws a pill-shaped on/off switch and flips it on each click, reporting user changes through
 * SwitchExtentListener; postChecked sets the state from code without a callback.
 */
package videoplayer.equalizervideo.hdvideoplayer.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BeautifulSlipButton extends View {
    private boolean checked = false;
    private SwitchExtentListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public interface SwitchExtentListener {
        void onSwitchChanged(boolean isChecked);
    }

    public BeautifulSlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, taps would not reach performClick and the switch could not toggle.
        setClickable(true);
    }

    public void setOnSwitchExtentListener(SwitchExtentListener listener) {
        this.listener = listener;
    }

    // sets the state without telling the listener
    public void postChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public boolean performClick() {
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.onSwitchChanged(checked);
        }
        // The listener sees the new state before super runs any attached OnClickListener.
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        track.set(0, 0, getWidth(), h);
        paint.setColor(checked ? Color.rgb(0x21, 0x96, 0xF3) : Color.LTGRAY);
        // A corner radius of half the height rounds the ends into semicircles.
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The thumb sits at either end with a 4-pixel inset: in an 80x40 view it is centred at
        // (20,20) when off or (60,20) when on, with radius 16.
        canvas.drawCircle(checked ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 4, paint);
    }
}
