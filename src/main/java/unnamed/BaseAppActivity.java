/*
 * Empty FragmentActivity subclass; activities extending it get FragmentActivity's behaviour
 * unchanged.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

public class BaseAppActivity extends FragmentActivity {
}
