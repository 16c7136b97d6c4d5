/*
 * TextView subclass with only the constructor used when inflating from XML; it adds no behaviour.
 */
package videoplayer.equalizervideo.hdvideoplayer.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BeautyTextView extends TextView {

    public BeautyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
