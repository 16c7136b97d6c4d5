/*
 * Application subclass that publishes itself through a static field in onCreate and keeps a list
 * of activities registered with it.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;

public class AppInstance extends Application {
    private static AppInstance instance;
    private final ArrayList<Activity> activities = new ArrayList<>();

    public static AppInstance getInstance() {
        // Null until the application's onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void register(Activity activity) {
        // No duplicate check: an activity registered twice needs two unregister calls to leave the
        // list.
        activities.add(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }
}
