/*
 * Tests DirectoryActivity's file browser over external storage. Files are written under Movies and
 * Documents, the ListView adapter's File items are read back by name, and clicks are made through
 * the adapter views to go into a folder, play a video and go back up with the back key.
 */
package videoplayer.equalizervideo.hdvideoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import videoplayer.equalizervideo.hdvideoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class DirectoryActivityTest {

    private static File write(File dir, String name) throws IOException {
        // mkdirs lets the test write into folders that do not exist yet.
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[2048]);
        out.close();
        return file;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter's items are File objects, so the cast gives each entry's name.
            names.add(((File) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static void click(ListView list, String name) {
        int position = names(list).indexOf(name);
        // A view for the row is built from the adapter, since the list may have none laid out; the
        // row id passed is the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void opensAFolderAndPlaysAVideoFromIt() throws IOException {
        File root = Environment.getExternalStorageDirectory();
        File movie = write(new File(root, "Movies"), "trip.mp4");
        write(new File(root, "Movies"), "notes.txt");
        write(new File(root, "Documents"), "letter.pdf");

        DirectoryActivity activity = Robolectric.buildActivity(DirectoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.directoryList);
        assertTrue(names(list).contains("Movies"));
        assertTrue(names(list).contains("Documents"));

        click(list, "Movies");
        // Inside Movies only trip.mp4 is listed, not notes.txt.
        assertEquals(List.of("trip.mp4"), names(list));
        click(list, "trip.mp4");
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("onefile", play.getStringExtra("type"));
        // A single file plays with type "onefile" and its absolute path.
        assertEquals(movie.getAbsolutePath(), play.getStringExtra("filename"));

        // back goes up a level, then at the root leaves the screen
        activity.onBackPressed();
        assertTrue(names(list).contains("Movies"));
        assertFalse(activity.isFinishing());
        click(list, "Documents");
        // Documents holds only a pdf, so its list is empty.
        assertEquals(0, list.getAdapter().getCount());
        // The first back goes up from Documents to the root; the second, at the root, finishes the
        // activity.
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
