/*
 * Forwards straight to AlbumActivity and finishes, so pressing Back from the album does not come
 * back to this screen.
 */
package videoplayer.equalizervideo.hdvideoplayer.splash;

import android.content.Intent;
import android.os.Bundle;

import com.garvotec.basic.main.activity.AlbumActivity;

import unnamed.BaseAppActivity;

public class MainActivity extends BaseAppActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, AlbumActivity.class));
        finish();
    }
}
