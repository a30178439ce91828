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

import java.util.ArrayList;

public class PlaylistFragment extends androidx.fragment.app.Fragment {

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
     * These adapter forwards do nothing until initViews has created the adapter, so calls made
     * before the view exists are dropped.
     */
    public void pausePlayback() {
        PlaylistAdapter playlistAdapter = this.adapter;
        if (playlistAdapter != null) {
            playlistAdapter.pausePlayback();
        }
    }

    public void resumePlayback() {
        PlaylistAdapter playlistAdapter = this.adapter;
        if (playlistAdapter != null) {
            playlistAdapter.resumePlayback();
        }
    }

    public void addPlaylistItem(int i, int i2, String str) {
        PlaylistAdapter playlistAdapter = this.adapter;
        if (playlistAdapter != null) {
            playlistAdapter.addPlaylistItem(i, i2, str);
        }
    }

    public void addFolder(int i, String str) {
        PlaylistAdapter playlistAdapter = this.adapter;
        if (playlistAdapter != null) {
            playlistAdapter.addFolder(i, str);
        }
    }

    /**
     * Only valid after initViews has run, because usbRecycler is used without a null check.
     */
    public void scrollToPosition(int i) {
        this.usbRecycler.scrollToPosition(i);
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

    PlaylistAdapter.OnRemoveListener moreListener = new PlaylistAdapter.OnRemoveListener() {
        @Override
        public void onRemove(int position) {
            listener.onItemRemove(position);
        }
    };

    /**
     * Matches by identity against the two buttons, so clicks from any other view are ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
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
        // With attachToRoot false, viewGroup only supplies layout params, and the caller attaches
        // the returned view.
        View view = layoutInflater.inflate( com.bravevel.hbeqchart_application.R.layout.fragment_usb_play, viewGroup, false );
        initViews( view );
        return view;
    }

    private void initViews( View view ) {
        backButton = (Button) view.findViewById( com.bravevel.hbeqchart_application.R.id.btn_playlist_back );
        backButton.setOnClickListener(clickListener);
        titleView = ( TextView ) view.findViewById( com.bravevel.hbeqchart_application.R.id.tv_playlist_title );
        titleView.setText( getResources().getString( com.bravevel.hbeqchart_application.R.string.folder_list ) );
        trackInfoView = ( TextView ) view.findViewById( com.bravevel.hbeqchart_application.R.id.tv_track_info );
        refreshButton = (Button) view.findViewById(com.bravevel.hbeqchart_application.R.id.btn_refresh);
        refreshButton.setOnClickListener(clickListener);
        // These lists and the adapter built from them are replaced every time the view is
        // inflated.
        playlistNames = new ArrayList<>();
        playlistIds = new ArrayList<>();
        usbRecycler = view.findViewById( com.bravevel.hbeqchart_application.R.id.recyclerview_usb_play);
        adapter = new PlaylistAdapter( getActivity(), playlistNames, playlistIds );
        usbRecycler.setAdapter( adapter );
        usbRecycler.setLayoutManager( new LinearLayoutManager( getActivity() ) );
        usbRecycler.setItemAnimator( new DefaultItemAnimator() );
        // The divider orientation matches the vertical LinearLayoutManager set above.
        DividerItemDecoration decorator = new DividerItemDecoration( getActivity(), LinearLayoutManager.VERTICAL );
        decorator.setDrawable( ContextCompat.getDrawable( getActivity(), com.bravevel.hbeqchart_application.R.drawable.shape_playlist_divider ) );
        usbRecycler.addItemDecoration( decorator );
        adapter.setOnPlayListener( selectListener );
        adapter.setOnRemoveListener( moreListener );
    }

    /**
     * Requires initViews to have run, because adapter and titleView are used without null checks.
     */
    public void showFolder( final int i, final String str ) {
        adapter.showFolder( i );
        titleView.setText(str);
    }

    @Override
    public void onDestroy() {
        // Drops the listener before calling super, so setListener must be called again before
        // callbacks are delivered.
        this.listener = null;
        super.onDestroy();
    }

    public void setTrackInfo(String str) {
        trackInfoView.setText(str);
    }

    public void removeItem(int position) {
        PlaylistAdapter playlistAdapter = this.adapter;
        if (playlistAdapter != null) {
            playlistAdapter.removeItem(position);
        }
    }

    public void setListener(PlaylistListener playlistListener){
        listener = playlistListener;
    }
}
