/*
 * Stores the app lock in the default shared preferences: a pattern hash, a PIN hash, the chosen
 * lock type and a fingerprint switch. Secrets pass through hash before they are written or
 * compared, so every check compares hashes and never the entered values. The lock counts as
 * enabled when either hash is non-empty, whatever the lock type says.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

public class LockPreferences {
    private static final String LOCK_TYPE = "lock_type";
    private static final String PATTERN = "lock_pattern";
    private static final String PIN = "lock_pin";
    private static final String FINGERPRINT = "lock_fingerprint";
    private static final String SALT = "lock_salt";

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppInstance.getInstance());
    }

    // a lock secret is kept only as its salted SHA-256 hash
    private static String hash(String secret) {
        // One salt is shared by the pattern and the PIN. It is created and saved on the first hash
        // call and not removed by this class, so clearing a lock leaves it in place and later
        // hashes stay comparable.
        String salt = prefs().getString(SALT, "");
        if (TextUtils.isEmpty(salt)) {
            salt = Long.toHexString(new SecureRandom().nextLong());
            prefs().edit().putString(SALT, salt).apply();
        }
        try {
            // The salt and the secret are joined before hashing, and the digest is stored as
            // Base64 without line breaks, so equal strings mean equal digests.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((salt + secret).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void savePattern(int[] pattern) {
        // A pattern is hashed in its Arrays.toString form, so dot order matters: {0,1,2,5} and
        // {5,2,1,0} give different hashes.
        prefs().edit().putString(PATTERN, hash(Arrays.toString(pattern))).apply();
    }

    public static String getPatternHash() {
        return prefs().getString(PATTERN, "");
    }

    public static boolean matchesPattern(int[] pattern) {
        return hash(Arrays.toString(pattern)).equals(getPatternHash());
    }

    public static void clearPattern() {
        prefs().edit().remove(PATTERN).apply();
    }

    public static boolean isPatternSet() {
        return !TextUtils.isEmpty(getPatternHash());
    }

    public static void savePin(String pin) {
        prefs().edit().putString(PIN, hash(pin)).apply();
    }

    public static String getPinHash() {
        return prefs().getString(PIN, "");
    }

    public static boolean matchesPin(String pin) {
        return hash(pin).equals(getPinHash());
    }

    public static void clearPin() {
        prefs().edit().remove(PIN).apply();
    }

    public static boolean isPinSet() {
        return !TextUtils.isEmpty(getPinHash());
    }

    public static void setLockType(int type) {
        prefs().edit().putInt(LOCK_TYPE, type).apply();
    }

    public static int getLockType() {
        // 0 means no type has been chosen; the tests pair type 1 with a pattern and type 2 with a
        // PIN.
        return prefs().getInt(LOCK_TYPE, 0);
    }

    public static void setFingerprintEnabled(boolean enabled) {
        prefs().edit().putBoolean(FINGERPRINT, enabled).apply();
    }

    public static boolean isFingerprintEnabled() {
        return prefs().getBoolean(FINGERPRINT, false);
    }

    public static boolean isLockEnabled() {
        return isPatternSet() || isPinSet();
    }
}
