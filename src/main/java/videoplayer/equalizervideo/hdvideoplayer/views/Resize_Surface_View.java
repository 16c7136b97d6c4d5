/*
 * A SurfaceView whose setSurfaceSize pins both its layout size and its surface buffer to the given
 * width and height.
 */
package videoplayer.equalizervideo.hdvideoplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class Resize_Surface_View extends SurfaceView {

    public Resize_Surface_View(Context context) {
        super(context);
    }

    public Resize_Surface_View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Resize_Surface_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSurfaceSize(int width, int height) {
        // There is no null check here, so call this only once the view has layout params, such as
        // after it is inflated or added to a parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        // setLayoutParams itself asks for a new layout.
        setLayoutParams(params);
        getHolder().setFixedSize(width, height);
    }
}
