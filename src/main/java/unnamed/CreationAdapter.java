/*
 * Feeds a list of image file paths to an adapter view, loads each path into its row with Glide and
 * marks the rows chosen for selection. The mark reads two statics that live elsewhere,
 * MyCreation.selectionMode and CreationData.selectedPositions, so the view has to be refreshed
 * after either one changes.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import videoplayer.equalizervideo.hdvideoplayer.R;
import videoplayer.equalizervideo.hdvideoplayer.activity.MyCreation;

public class CreationAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> filePaths;

    public CreationAdapter(Context context, ArrayList<String> filePaths) {
        this.context = context;
        this.filePaths = filePaths;
    }

    @Override
    public int getCount() {
        return filePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return filePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a path is removed from the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.creation_item, parent, false);
        }
        ImageView picture = convertView.findViewById(R.id.ivCreation);
        View selectedMark = convertView.findViewById(R.id.viewSelected);

        Glide.with(context).load(filePaths.get(position)).into(picture);

        // Both branches set the visibility because a recycled row may still show the mark of the
        // position it held before; positions are matched as boxed Integers by equals.
        if (MyCreation.selectionMode && CreationData.selectedPositions.contains(position)) {
            selectedMark.setVisibility(View.VISIBLE);
        } else {
            selectedMark.setVisibility(View.GONE);
        }
        return convertView;
    }
}
