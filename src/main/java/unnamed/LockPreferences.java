package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class LockPreferences {
    private static final String LOCK_TYPE = "lock_type";
    private static final String PATTERN = "lock_pattern";
    private static final String PIN = "lock_pin";
    private static final String FINGERPRINT = "lock_fingerprint";

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppInstance.getInstance());
    }

    public static void savePattern(int[] pattern) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < pattern.length; i++) {
            if (i > 0) builder.append(',');
            builder.append(pattern[i]);
        }
        prefs().edit().putString(PATTERN, builder.toString()).apply();
    }

    public static int[] getPattern() {
        String value = prefs().getString(PATTERN, "");
        if (TextUtils.isEmpty(value)) return null;
        String[] parts = value.split(",");
        int[] pattern = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            pattern[i] = Integer.parseInt(parts[i]);
        }
        return pattern;
    }

    public static void clearPattern() {
        prefs().edit().remove(PATTERN).apply();
    }

    public static boolean isPatternSet() {
        int[] pattern = getPattern();
        return pattern != null && pattern.length > 0;
    }

    public static void savePin(String pin) {
        prefs().edit().putString(PIN, pin).apply();
    }

    public static String getPin() {
        return prefs().getString(PIN, "");
    }

    public static void clearPin() {
        prefs().edit().remove(PIN).apply();
    }

    public static boolean isPinSet() {
        return !TextUtils.isEmpty(getPin());
    }

    public static void setLockType(int type) {
        prefs().edit().putInt(LOCK_TYPE, type).apply();
    }

    public static int getLockType() {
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
