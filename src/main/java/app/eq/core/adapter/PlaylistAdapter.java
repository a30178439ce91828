/*
 * Keeps every track of every folder in three parallel lists and shows either the folder list or
 * one folder's tracks as rows. The rows are held in the names and ids lists the caller passes in,
 * and the adapter edits those lists in place. Adding, showing a folder and removing keep the
 * stored tracks and the shown rows in step, and each sends RecyclerView the matching notify call.
 * A tap records the row, clears its mark and calls the play listener; the mark shows again only
 * after a later resumePlayback or pausePlayback.
 */
package app.eq.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravevel.hbeqchart_application.R;

import java.util.ArrayList;

/**
 * Shows the folders, or the items of the folder that showFolder chose, as rows of names and ids.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {
    public interface OnPlayListener {
        void onPlay(int position);
    }

    public interface OnRemoveListener {
        void onRemove(int position);
    }

    private static final int NO_FOLDER = -1;

    private final Context context;
    // The rows shown
    private final ArrayList<String> names;
    /**
     * ids.get(i) belongs to names.get(i); every method here changes both lists at the same index.
     */
    private final ArrayList<Integer> ids;
    /**
     * One entry per stored track at the same index in itemNames, itemIds and itemFolderIds, in the
     * order added, whether or not its folder is shown.
     */
    private final ArrayList<String> itemNames = new ArrayList<>();
    private final ArrayList<Integer> itemIds = new ArrayList<>();
    private final ArrayList<Integer> itemFolderIds = new ArrayList<>();
    /**
     * NO_FOLDER while the folder list is shown, otherwise the folder id whose tracks are the rows.
     */
    private int shownFolderId = NO_FOLDER;
    // The last tapped row, and its colour once resumePlayback or pausePlayback has marked it
    private int tappedPosition = -1;
    /**
     * Kept across showFolder; only the tapped row is drawn with it.
     */
    private int markColor = android.R.color.transparent;
    private OnPlayListener onPlayListener;
    private OnRemoveListener onRemoveListener;

    public PlaylistAdapter(Context context, ArrayList<String> names, ArrayList<Integer> ids) {
        this.context = context;
        this.names = names;
        this.ids = ids;
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    public void setOnRemoveListener(OnRemoveListener onRemoveListener) {
        this.onRemoveListener = onRemoveListener;
    }

    /**
     * Folders are stored nowhere but in the rows, so a folder added while a folder is shown is not
     * kept.
     */
    public void addFolder(int id, String name) {
        if (shownFolderId == NO_FOLDER) {
            addRow(id, name);
        }
    }

    /**
     * The track is always stored, so a later showFolder of its folder lists it; a row is added now
     * only when its folder is already shown.
     */
    public void addPlaylistItem(int folderId, int itemId, String name) {
        itemFolderIds.add(folderId);
        itemIds.add(itemId);
        itemNames.add(name);
        if (shownFolderId == folderId) {
            addRow(itemId, name);
        }
    }

    private void addRow(int id, String name) {
        ids.add(id);
        names.add(name);
        // The new row is always the last, so only its position is reported.
        notifyItemInserted(names.size() - 1);
    }

    /**
     * Rebuilds the rows from the stored tracks in the order they were added; any rows present are
     * dropped.
     */
    public void showFolder(int folderId) {
        shownFolderId = folderId;
        ids.clear();
        names.clear();
        for (int i = 0; i < itemIds.size(); ++i) {
            if (itemFolderIds.get(i) == folderId) {
                ids.add(itemIds.get(i));
                names.add(itemNames.get(i));
            }
        }
        // A tapped position means nothing in the new rows, so the mark is cleared.
        tappedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Drops the row and what it stood for: a folder with its items, or an item of the folder shown.
     */
    public void removeItem(int position) {
        // ArrayList<Integer>.remove(int) removes by index, so this takes out the row at position
        // and returns its id.
        int id = ids.remove(position);
        names.remove(position);
        // Walks backwards so that removing entry i does not shift the entries still to visit. On
        // the folder list every track of the removed folder goes; inside a folder only the track
        // with this id in that folder goes.
        for (int i = itemIds.size() - 1; i >= 0; --i) {
            if (shownFolderId == NO_FOLDER ? itemFolderIds.get(i) == id
                    : itemFolderIds.get(i) == shownFolderId && itemIds.get(i) == id) {
                itemFolderIds.remove(i);
                itemIds.remove(i);
                itemNames.remove(i);
            }
        }
        // Keeps the mark on the same track: with row 2 tapped, removing row 0 makes it row 1, and
        // removing the tapped row clears it.
        if (tappedPosition == position) {
            tappedPosition = -1;
        } else if (tappedPosition > position) {
            --tappedPosition;
        }
        notifyItemRemoved(position);
    }

    public void resumePlayback() {
        setMarkColor(R.color.color_row_playing);
    }

    public void pausePlayback() {
        setMarkColor(R.color.color_row_paused);
    }

    private void setMarkColor(int markColor) {
        this.markColor = markColor;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameView.setText(names.get(position));
        // Only the tapped row takes markColor; any other row, including a recycled view, is reset
        // to transparent.
        holder.itemView.setBackgroundResource(
                position == tappedPosition ? markColor : android.R.color.transparent);
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_item_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The mark is cleared before the listener runs, so the new row is not drawn in
                    // the old row's colour; both listeners must be set before any row is tapped.
                    tappedPosition = getAdapterPosition();
                    setMarkColor(android.R.color.transparent);
                    onPlayListener.onPlay(tappedPosition);
                }
            });
            view.findViewById(R.id.btn_item_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRemoveListener.onRemove(getAdapterPosition());
                }
            });
        }
    }
}
