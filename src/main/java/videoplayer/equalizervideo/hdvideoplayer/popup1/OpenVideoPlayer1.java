/*
 * Sets VideoPlayer1.popupState to 200, starts VideoPlayer1 as a service with mode popup, and
 * finishes at once without showing any layout.
 */
package videoplayer.equalizervideo.hdvideoplayer.popup1;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

// opened from the notification of the minimized popup: brings the popup back
public class OpenVideoPlayer1 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoPlayer1.popupState = 200;
        Intent intent = new Intent(this, VideoPlayer1.class);
        intent.putExtra("mode", "popup");
        // From Android 8.0 a foreground service start is needed here, and the service must then
        // call startForeground within a few seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        finish();
    }
}
