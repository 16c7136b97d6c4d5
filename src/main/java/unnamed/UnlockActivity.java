package unnamed;

/**
 * On every resume it calls LockManager's unlock with itself as the context, then finishes.
 */
public class UnlockActivity extends BaseActivity {

    @Override
    public void onResume() {
        super.onResume();

        showUnlockAndFinish();
    }

    private void showUnlockAndFinish() {
        LockManager.getInstance().unlock(this.context);
        finish();
    }
}
