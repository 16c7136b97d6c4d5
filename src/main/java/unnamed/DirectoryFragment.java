/*
 * Lists the subfolders and video files of one directory, lets the user walk down into a folder or
 * back up to the storage root, and opens a tapped video in the player. openDirectory is the only
 * place that changes state: it sets currentDir, refills the shared files list and notifies the
 * adapter. The row-click listener and DirectoryAdapter both index that list by position. When
 * onBackPressed returns false, the back press is left to the host.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import videoplayer.equalizervideo.hdvideoplayer.R;
import videoplayer.equalizervideo.hdvideoplayer.activity.VideoPlayActivity;

// the directory browser: folders and video files of one directory, starting at the storage root
public class DirectoryFragment extends BaseFragment {

    /**
     * Matched against the end of the lower-cased file name, so a file only needs one of these
     * suffixes to be listed and played.
     */
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".mkv", ".3gp", ".avi", ".webm", ".mov", ".flv", ".wmv", ".m4v", ".mpg", ".mpeg", ".ts"};

    /**
     * Kept while the fragment lives across view recreation, so onCreateView reopens the last
     * folder instead of the root.
     */
    private File currentDir;
    private final ArrayList<File> files = new ArrayList<>();
    private DirectoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_directory, container, false);
        ListView listView = view.findViewById(R.id.directoryList);
        listView.setEmptyView(view.findViewById(R.id.txtEmptyDirectory));
        adapter = new DirectoryAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A position maps straight into files because the adapter reads the same list in
                // the same sorted order.
                File file = files.get(position);
                if (file.isDirectory()) {
                    openDirectory(file);
                } else {
                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                    intent.putExtra("type", "onefile");
                    intent.putExtra("filename", file.getAbsolutePath());
                    startActivity(intent);
                }
            }
        });
        openDirectory(currentDir != null ? currentDir : Environment.getExternalStorageDirectory());
        return view;
    }

    private void openDirectory(File dir) {
        currentDir = dir;
        files.clear();
        File[] list = dir.listFiles();
        // listFiles returns null when the path is not a readable directory; files then stays empty
        // and the list's empty view shows.
        if (list != null) {
            for (File file : list) {
                // Names starting with a dot are hidden entries and are skipped, folders included.
                if (file.getName().startsWith(".")) {
                    continue;
                }
                if (file.isDirectory() || isVideo(file)) {
                    files.add(file);
                }
            }
        }
        // folders first, then files, each by name
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Example: folder "b", file "A.mp4" and folder "a" sort as a, b, A.mp4; names
                // compare without case, so "clip.mp4" and "Clip.MP4" tie.
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        // Needed after every refill, since the adapter holds no copy of the list.
        adapter.notifyDataSetChanged();
    }

    private static boolean isVideo(File file) {
        // Locale.US keeps the lower-casing independent of the device language, so "CLIP.MP4" still
        // ends with ".mp4".
        String name = file.getName().toLowerCase(Locale.US);
        for (String extension : VIDEO_EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    // goes up one level; false at the storage root, where back leaves the screen
    public boolean onBackPressed() {
        if (currentDir == null || currentDir.equals(Environment.getExternalStorageDirectory())) {
            return false;
        }
        // Going up reuses openDirectory, so the parent is read from disk again rather than
        // restored.
        openDirectory(currentDir.getParentFile());
        return true;
    }

    private class DirectoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.directory_row, parent, false);
            }
            File file = files.get(position);
            TextView name = convertView.findViewById(R.id.txtFileName);
            TextView info = convertView.findViewById(R.id.txtFileInfo);
            name.setText(file.getName());
            // Folders show a fixed label in place of a size; files show their length formatted for
            // the user's locale.
            if (file.isDirectory()) {
                info.setText(R.string.directory_folder);
            } else {
                info.setText(Formatter.formatFileSize(parent.getContext(), file.length()));
            }
            return convertView;
        }
    }
}
