/*
 * Shows a playlist screen whose rows live in a PlaylistAdapter built over two parallel lists of
 * names and ids. Public methods pass folder, item and playback calls on to that adapter. Row
 * plays, row removals and the back and refresh buttons are relayed to the PlaylistListener given
 * through setListener. The views and adapter exist only after onCreateView, so hosts should set
 * the listener and wait for view creation before driving the fragment.
 */
package app.usb.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.eq.core.adapter.PlaylistAdapter;

import com.bravevel.hbeqchart_application.R;

import java.util.ArrayList;

public class PlaylistFragment extends androidx.fragment.app.Fragment {

    /**
     * Allocated fresh in initViews and handed to the adapter; this class never reads or writes
     * them afterwards.
     */
    private ArrayList<String> playlistNames;
    private ArrayList<Integer> playlistIds;

    private RecyclerView usbRecycler;
    private PlaylistAdapter adapter;

    private Button backButton;
    private Button refreshButton;
    private TextView titleView;
    private TextView trackInfoView;
    private PlaylistListener listener;

    /**
     * Calls made before onCreateView has built the adapter are dropped here, and likewise in the
     * other adapter forwarding methods.
     */
    public void pausePlayback() {
        if (adapter != null) {
            adapter.pausePlayback();
        }
    }

    public void resumePlayback() {
        if (adapter != null) {
            adapter.resumePlayback();
        }
    }

    public void addPlaylistItem(int folderId, int itemId, String name) {
        if (adapter != null) {
            adapter.addPlaylistItem(folderId, itemId, name);
        }
    }

    public void addFolder(int id, String name) {
        if (adapter != null) {
            adapter.addFolder(id, name);
        }
    }

    /**
     * Unlike the adapter forwarders, this has no null guard, so onCreateView must already have
     * run.
     */
    public void scrollToPosition(int position) {
        this.usbRecycler.scrollToPosition(position);
    }

    /**
     * Uses listener directly, so setListener must have been called, and onDestroy not yet run, whenever
     * the adapter fires this.
     */
    PlaylistAdapter.OnPlayListener selectListener = new PlaylistAdapter.OnPlayListener() {
        @Override
        public void onPlay(int position) {
            listener.onItemPlay(position);
        }
    };

    /**
     * Same requirement as selectListener: a listener must be set, and onDestroy not yet run, when
     * a row removal is reported.
     */
    PlaylistAdapter.OnRemoveListener removeListener = new PlaylistAdapter.OnRemoveListener() {
        @Override
        public void onRemove(int position) {
            listener.onItemRemove(position);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The buttons are told apart by reference against the fields set in initViews; clicks
            // from any other view do nothing.
            if( view == backButton ) {
                listener.onBackClicked();
            } else if(view == refreshButton ) {
                listener.onRefreshClicked();
            }
        }
    };

    @Override
    public void onCreate( Bundle bundle ) {
        super.onCreate( bundle );
    }

    @Override
    public View onCreateView( LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate( R.layout.fragment_usb_play, viewGroup, false );
        initViews( view );
        return view;
    }

    private void initViews( View view ) {
        backButton = view.findViewById( R.id.btn_playlist_back );
        backButton.setOnClickListener(clickListener);
        titleView = view.findViewById( R.id.tv_playlist_title );
        titleView.setText( getResources().getString( R.string.folder_list ) );
        trackInfoView = view.findViewById( R.id.tv_track_info );
        refreshButton = view.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(clickListener);
        // New empty lists are made each time the view is built, so a recreated view starts with an
        // empty adapter.
        playlistNames = new ArrayList<>();
        playlistIds = new ArrayList<>();
        usbRecycler = view.findViewById( R.id.recyclerview_usb_play);
        adapter = new PlaylistAdapter( getActivity(), playlistNames, playlistIds );
        usbRecycler.setAdapter( adapter );
        usbRecycler.setLayoutManager( new LinearLayoutManager( getActivity() ) );
        usbRecycler.setItemAnimator( new DefaultItemAnimator() );
        DividerItemDecoration decorator = new DividerItemDecoration( getActivity(), LinearLayoutManager.VERTICAL );
        decorator.setDrawable( ContextCompat.getDrawable( getActivity(), R.drawable.shape_playlist_divider ) );
        usbRecycler.addItemDecoration( decorator );
        // Row callbacks are wired last, once the adapter exists; they call whatever listener is
        // set at the moment of the event.
        adapter.setOnPlayListener( selectListener );
        adapter.setOnRemoveListener( removeListener );
    }

    public void showFolder( final int folderId, final String title ) {
        // No null check here, so onCreateView must have built both the adapter and the title view.
        adapter.showFolder( folderId );
        titleView.setText(title);
    }

    @Override
    public void onDestroy() {
        this.listener = null;
        super.onDestroy();
    }

    public void setTrackInfo(String info) {
        trackInfoView.setText(info);
    }

    public void removeItem(int position) {
        if (adapter != null) {
            adapter.removeItem(position);
        }
    }

    public void setListener(PlaylistListener playlistListener){
        listener = playlistListener;
    }
}
