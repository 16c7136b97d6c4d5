/*
 * Binds a list of folder albums to a RecyclerView, giving a null entry an empty full-width frame
 * and every other entry an inflated folder row. Each row shows the last path segment of the folder
 * name, a cover loaded by Glide and a pluralised video count. Tapping a row opens Video_Activity
 * with the folder's videos, its shown name, its adapter position as text and the bucket of its
 * first video.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import videoplayer.equalizervideo.hdvideoplayer.R;
import videoplayer.equalizervideo.hdvideoplayer.activity.Video_Activity;

// A row per video folder; the null entries are ad slots and stay empty.
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ALBUM = 0;
    private static final int TYPE_AD = 1;

    private final Context context;
    private List<AlbumItem> items;

    public AlbumAdapter(Context context) {
        this(context, new ArrayList<AlbumItem>());
    }

    public AlbumAdapter(Context context, List<AlbumItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list reference rather than copying it and redraws every row; later changes the
     * caller makes to that list show only after another notify.
     */
    public void setItems(List<AlbumItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is what marks an ad slot, so the list may hold nulls and getItemCount
        // counts them as rows.
        return items.get(position) == null ? TYPE_AD : TYPE_ALBUM;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            // The slot is built in code with no children, matching the parent's width and wrapping
            // its height, so it has zero height until content is added to it.
            FrameLayout adSlot = new FrameLayout(context);
            adSlot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(adSlot) {
            };
        }
        return new AlbumHolder(LayoutInflater.from(context).inflate(R.layout.row_album_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Ad slots have nothing to bind.
        if (!(viewHolder instanceof AlbumHolder)) {
            return;
        }
        AlbumHolder holder = (AlbumHolder) viewHolder;
        final AlbumItem album = items.get(position);
        // Only the last path segment is shown: a folder name of /storage/emulated/0/Movies
        // displays Movies.
        final String name = new File(album.getFolderName()).getName();
        Glide.with(context).load(album.getCoverPath()).into(holder.cover);
        holder.name.setText(name);
        // The count is held as text and must parse as a plain integer, or binding throws
        // NumberFormatException; the parsed number picks the plural form and fills its
        // placeholder.
        int count = Integer.parseInt(album.getVideoCount());
        holder.count.setText(context.getResources().getQuantityString(R.plurals.album_video_count, count, count));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Video_Activity.class);
                intent.putExtra("FilesList", album.getVideos());
                intent.putExtra("albumname", name);
                // The position is read at click time, since the one seen at bind time can be stale
                // after inserts or removals.
                intent.putExtra("group_pos", String.valueOf(holder.getAdapterPosition()));
                // The bucket comes from the first video, so the album must hold at least one video
                // when tapped.
                intent.putExtra("bucket_id", album.getVideos().get(0).bucket);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Caches the three views of a folder row so each bind avoids repeated lookups.
     */
    static class AlbumHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView count;

        AlbumHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.album_cover);
            name = itemView.findViewById(R.id.album_folder_name);
            count = itemView.findViewById(R.id.album_video_count);
        }
    }
}
