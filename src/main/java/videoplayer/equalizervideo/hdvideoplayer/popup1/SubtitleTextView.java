/*
 * TextView that shows SubRip subtitles in step with a MediaPlayer. setSource parses a file into
 * timed cues, setPlayer attaches the player, and run, posted on the main looper, reads the
 * playback position every 100 ms and shows the first cue covering it. Both setters remove any
 * pending run before posting a new one so a single polling loop stays active, and detaching the
 * view stops it.
 */
package videoplayer.equalizervideo.hdvideoplayer.popup1;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SubtitleTextView extends TextView implements Runnable {
    private static final int UPDATE_INTERVAL = 100;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Cue> cues = new ArrayList<>();
    private MediaPlayer player;

    public SubtitleTextView(Context context) {
        super(context);
    }

    public SubtitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayer(MediaPlayer player) {
        this.player = player;
        handler.removeCallbacks(this);
        if (player == null) {
            // Without a player the text is cleared and polling stops.
            setText("");
        } else {
            handler.post(this);
        }
    }

    public void setSource(String path, String mime) {
        cues.clear();
        setText("");
        // Only the SubRip mime type is parsed; any other type leaves no cues, so nothing is shown.
        if (path != null && MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP.equals(mime)) {
            try {
                readSrt(path);
            } catch (IOException e) {
                // A read error drops the cues parsed before it, so a partly read file shows
                // nothing.
                cues.clear();
            }
        }
        handler.removeCallbacks(this);
        if (player != null) {
            handler.post(this);
        }
    }

    @Override
    public void run() {
        if (player == null) {
            return;
        }
        int position;
        try {
            position = player.getCurrentPosition();
        } catch (IllegalStateException e) {
            setText("");
            return;
        }
        String text = "";
        for (Cue cue : cues) {
            // Start is inclusive and end exclusive: a cue from 1000 to 2500 shows at 1000 and 2499
            // but not at 2500. With overlapping cues only the first in file order shows.
            if (position >= cue.start && position < cue.end) {
                text = cue.text;
                break;
            }
        }
        // setText is skipped when the text is unchanged, avoiding a relayout every 100 ms.
        if (!text.contentEquals(getText())) {
            setText(text);
        }
        handler.postDelayed(this, UPDATE_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    private void readSrt(String path) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            String line;
            Cue cue = null;
            StringBuilder text = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // Strips byte order marks, which a UTF-8 file may begin with, so the first line is
                // read cleanly.
                line = line.replace("\uFEFF", "").trim();
                // A timing line opens a cue; index number lines before it are ignored because no
                // cue is open then.
                if (line.contains("-->")) {
                    String[] times = line.split("-->");
                    cue = new Cue();
                    cue.start = parseTime(times[0]);
                    cue.end = parseTime(times[1]);
                    text.setLength(0);
                } else if (line.length() == 0) {
                    addCue(cue, text);
                    cue = null;
                } else if (cue != null) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(line);
                }
            }
            // Adds the last cue when the file does not end with a blank line; if it did, cue is
            // already null and nothing happens.
            addCue(cue, text);
        } finally {
            reader.close();
        }
    }

    private void addCue(Cue cue, StringBuilder text) {
        // Requires a parsed start and an end after it; parseTime gives -1 on failure, so a bad
        // timing fails these checks.
        if (cue != null && cue.start >= 0 && cue.end > cue.start) {
            cue.text = text.toString();
            cues.add(cue);
        }
    }

    // hh:mm:ss,mmm
    private static int parseTime(String time) {
        try {
            // Splits on colon, comma or dot: 00:01:02,500 gives 0, 1, 2 and 500, which sum to
            // 62500 ms.
            String[] parts = time.trim().split("[:,.]");
            return Integer.parseInt(parts[0]) * 3600000 + Integer.parseInt(parts[1]) * 60000
                    + Integer.parseInt(parts[2]) * 1000 + Integer.parseInt(parts[3]);
        } catch (RuntimeException e) {
            // Missing parts or non-digits land here, with -1 as the failure mark.
            return -1;
        }
    }

    private static class Cue {
        int start;
        int end;
        String text;
    }
}
