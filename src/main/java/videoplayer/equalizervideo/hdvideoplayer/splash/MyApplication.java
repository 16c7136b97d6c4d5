package videoplayer.equalizervideo.hdvideoplayer.splash;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.AppInstance;
import unnamed.LifecycleHandler;

public class MyApplication extends AppInstance {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new LifecycleHandler());
    }

    // No banner ad SDK is part of this app: the container stays empty and hidden.
    public static void showBannerAd(Activity activity, FrameLayout adContainer) {
        adContainer.removeAllViews();
        adContainer.setVisibility(View.GONE);
    }
}
