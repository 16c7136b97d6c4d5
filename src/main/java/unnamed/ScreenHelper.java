/*
 * Listens for screen on and off broadcasts and forwards them to a listener: start registers a
 * receiver on the given context and stop unregisters it. The listener can be set or cleared at any
 * time, since the receiver checks it on each broadcast.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenHelper {
    private final Context context;
    private ScreenListener listener;
    private boolean registered = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Broadcasts that arrive while no listener is set are dropped.
            if (listener == null) {
                return;
            }
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                listener.onScreenOff();
            }
        }
    };

    public ScreenHelper(Context context) {
        this.context = context;
    }

    public void setListener(ScreenListener listener) {
        this.listener = listener;
    }

    public void start() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // These two broadcasts reach only receivers registered in code, not ones declared in the
        // manifest.
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public void stop() {
        // The flag lets stop run more than once, or before start, without unregisterReceiver
        // throwing IllegalArgumentException.
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
