package unnamed;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface PatternListener {

    void onStarted();

    void onProgress(List<PatternLockView.Dot> pattern);

    void onComplete(List<PatternLockView.Dot> pattern);

    void onCleared();
}
