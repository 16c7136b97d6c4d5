/*
 * Removes a View it creates itself from the WindowManager. From KitKat it checks
 * isAttachedToWindow first, since removing a view that is not attached throws. That method is
 * absent on older versions, where removal is unconditional.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class ViewRemover {
    private final View dummyView;
    private final WindowManager windowManager;

    public ViewRemover(Context context) {
        super();
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        dummyView = new View(context);
    }

    public void removeView() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            windowManager.removeView(dummyView);
        } else {
            if (dummyView.isAttachedToWindow()) {
                windowManager.removeView(dummyView);
            }
        }
    }

}
