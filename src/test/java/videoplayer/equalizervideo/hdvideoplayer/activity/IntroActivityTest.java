/*
 * Tests IntroActivity's three intro pages. The next button moves page by page and changes its
 * background on the last page, skip leaves at once, and both ways of leaving start MainActivity,
 * finish the intro and clear the first-launch flag in IntroPrefs.
 */
package videoplayer.equalizervideo.hdvideoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.IntroPrefs;
import videoplayer.equalizervideo.hdvideoplayer.R;
import videoplayer.equalizervideo.hdvideoplayer.splash.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /**
     * Checks shared by both ways of leaving: MainActivity started, the intro finishing, and first
     * launch cleared.
     */
    private void assertOpensApp(IntroActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(new IntroPrefs(RuntimeEnvironment.getApplication()).isFirstLaunch());
    }

    @Test
    public void nextWalksThePagesAndStartOpensTheApp() {
        // A fresh app state still counts as the first launch.
        assertTrue(new IntroPrefs(RuntimeEnvironment.getApplication()).isFirstLaunch());
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        View next = activity.findViewById(R.id.btn_next);
        View skip = activity.findViewById(R.id.btn_skip);

        next.performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, skip.getVisibility());
        // No screen is started while pages remain.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);

        next.performClick();
        assertEquals(2, activity.viewPager.getCurrentItem());
        // The skip button is hidden on the third page.
        assertEquals(View.GONE, skip.getVisibility());
        assertEquals(R.drawable.sp_start,
                shadowOf(next.getBackground()).getCreatedFromResId());

        // The next click on the last page leaves the intro.
        next.performClick();
        assertOpensApp(activity);
    }

    @Test
    public void skipOpensTheApp() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        activity.findViewById(R.id.btn_skip).performClick();
        assertOpensApp(activity);
    }
}
