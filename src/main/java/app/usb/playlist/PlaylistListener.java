/*
 * Callbacks from the playlist screen that MainActivity implements to open folders, play, remove
 * rows, close and reload.
 */
package app.usb.playlist;

/**
 * Receives what the user does in PlaylistFragment: positions are rows of the list shown.
 */
public interface PlaylistListener {
    void onItemPlay(int position);
    void onItemRemove(int position);
    void onBackClicked();
    void onRefreshClicked();
}
