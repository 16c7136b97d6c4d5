package videoplayer.equalizervideo.hdvideoplayer.splash;

import android.content.Intent;
import android.os.Bundle;

import unnamed.AdConfig;
import unnamed.BaseAppActivity;
import unnamed.IntroPrefs;

import videoplayer.equalizervideo.hdvideoplayer.activity.IntroActivity;

public class LauncherActivity extends BaseAppActivity {
    // No remote config service is part of this app: the ad ids keep AdConfig's defaults.
    public static AdConfig remoteConfig = new AdConfig();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new IntroPrefs(this).isFirstLaunch()) {
            startActivity(new Intent(this, IntroActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
