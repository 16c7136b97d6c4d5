/*
 * Converts a drawn lock pattern into the ids of its dots in drawing order; an empty pattern gives
 * an empty array.
 */
package unnamed;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternEncoder {

    public static int[] encode(List<PatternLockView.Dot> pattern) {
        int[] encoded = new int[pattern.size()];
        for (int i = 0; i < pattern.size(); i++) {
            encoded[i] = pattern.get(i).getId();
        }
        return encoded;
    }
}
