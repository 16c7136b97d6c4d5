/*
 * A VideoView whose setSurfaceSize applies one pixel size to both its layout params and its
 * surface buffer. A view with no layout params yet, such as one not added to a parent, gets only
 * its buffer resized.
 */
package videoplayer.equalizervideo.hdvideoplayer.popup1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.VideoView;

public class VodView extends VideoView {

    public VodView(Context context) {
        super(context);
    }

    public VodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSurfaceSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
        getHolder().setFixedSize(width, height);
        // This asks for a new layout even when params was null and setLayoutParams was skipped.
        requestLayout();
    }
}
