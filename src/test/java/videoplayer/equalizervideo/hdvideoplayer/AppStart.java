package videoplayer.equalizervideo.hdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import videoplayer.equalizervideo.hdvideoplayer.splash.LauncherActivity;

/** The start command: launches the app as its launcher icon does and prints each screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so every screen in the walk sees the permission as
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        System.out.println("== first launch");
        // The same launcher is built twice in one test, and the first run's state carries into the
        // second, so the first launch must reach IntroActivity.
        Activity intro = follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        assertEquals("IntroActivity", intro.getClass().getSimpleName());
        intro.findViewById(R.id.btn_skip).performClick();
        // Skip must finish the intro, or follow stops there and returns the intro itself.
        assertEquals("AlbumActivity", follow(intro).getClass().getSimpleName());

        System.out.println("== next launch");
        // After skipping, the intro is expected to be bypassed straight to AlbumActivity.
        assertEquals("AlbumActivity",
                follow(Robolectric.buildActivity(LauncherActivity.class).setup().get()).getClass().getSimpleName());
    }

    /** Follows the activities each screen starts, printing them, and returns the one that stays. */
    static Activity follow(Activity activity) {
        Intent next;
        // Advances only while the current screen is finishing and has started another;
        // getNextStartedActivity consumes the intent, so each hop is taken once.
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println(activity.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
            // The intent is passed in so its extras reach the started screen.
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("showing " + activity.getClass().getSimpleName() + ": " + texts);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A started class that cannot be loaded fails the test instead of being skipped.
            throw new AssertionError(e);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // Invisible and gone views are dropped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
