/*
 * Shows a folder's videos in a RecyclerView and tracks selected rows by adapter position. A tap
 * toggles selection when any row is selected, and otherwise records the video on the activity and
 * asks it to open the video; the menu button records the video and asks the activity for its popup
 * menu. Both requests pass the position, the group index and a bundle holding the whole list.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import videoplayer.equalizervideo.hdvideoplayer.R;
import videoplayer.equalizervideo.hdvideoplayer.activity.Video_Activity;

// A row per video of a folder; a long press starts selecting rows.
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoHolder> {
    private final Video_Activity activity;
    private final Context context;
    private final ArrayList<VideoItem> videos;
    /**
     * The group index, unboxed from the Integer argument, goes back to the activity with every
     * open or menu request; a null argument throws NullPointerException here.
     */
    private final int group;
    /**
     * Keys are positions, so selections stay on positions when the list changes; only true values
     * are stored, which lets size() count selected rows.
     */
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public VideoListAdapter(Video_Activity activity, Context context, ArrayList<VideoItem> videos, Integer group) {
        this.activity = activity;
        this.context = context;
        this.videos = videos;
        this.group = group;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.row_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, int position) {
        final VideoItem video = videos.get(position);
        Glide.with(context).load(video.thumbPath).into(holder.thumbnail);
        holder.title.setText(video.title);
        holder.duration.setText(video.duration);
        // size must be a decimal byte count, as MediaDatabase writes it; Formatter turns it into a
        // readable unit.
        holder.size.setText(Formatter.formatFileSize(context, Long.parseLong(video.size)));
        // The background is set on every bind because a recycled view keeps whatever a previous
        // row left.
        holder.itemView.setBackgroundResource(selectedItems.get(position, false) ? R.color.album_selected : android.R.color.transparent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, since the position seen at bind time can be outdated.
                int pos = holder.getAdapterPosition();
                // While any row is selected, taps only toggle selection; deselecting the last row
                // ends selection mode.
                if (isSelectionMode()) {
                    setItemSelected(pos, !selectedItems.get(pos, false));
                    return;
                }
                // setPlaybackInfo runs first, so the activity already holds this video's details
                // when openVideo runs.
                activity.setPlaybackInfo(video.thumbPath, video.name, video.duration, video.path);
                activity.openVideo(pos, group, listExtras());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press only selects, never deselects, and returning true consumes it so no
                // click follows.
                setItemSelected(holder.getAdapterPosition(), true);
                return true;
            }
        });
        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setPlaybackInfo(video.thumbPath, video.name, video.duration, video.path);
                activity.showPopupMenu(v, holder.getAdapterPosition(), group, listExtras());
            }
        });
    }

    private Bundle listExtras() {
        Bundle extras = new Bundle();
        // Each call builds a new bundle holding the full list under Data, whichever row was
        // tapped.
        extras.putSerializable("Data", videos);
        return extras;
    }

    public boolean isSelectionMode() {
        // Works because setItemSelected deletes deselected keys instead of storing false.
        return selectedItems.size() > 0;
    }

    public void setItemSelected(int position, boolean selected) {
        if (selected) {
            selectedItems.put(position, true);
        } else {
            selectedItems.delete(position);
        }
        // Only the changed row is redrawn.
        notifyItemChanged(position);
    }

    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    public void clearSelections() {
        // Clearing touches every row, so the whole list is redrawn.
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    /**
     * Holds the five views of a video row, looked up once per inflated view.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView title;
        final TextView duration;
        final TextView size;
        final ImageView menu;

        VideoHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.video_row_thumb);
            title = itemView.findViewById(R.id.video_row_title);
            duration = itemView.findViewById(R.id.video_row_duration);
            size = itemView.findViewById(R.id.video_row_size);
            menu = itemView.findViewById(R.id.video_row_menu);
        }
    }
}
