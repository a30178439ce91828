/*
 * Sets up the equalizer chart from the stored model, then waits for the chart's first layout to
 * create five band points and two filter points sized to the plot. The point buttons choose which
 * of those points the chart may drag. The USB button opens a playlist fragment filled from a
 * UsbPlayer. The playlist callbacks share folderIds, openFolder, playingTrack and paused to move
 * between folders and to toggle play and pause, and the chart callbacks write the dragged value
 * into valueView.
 */
package com.bravevel.hbeqchart_application.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.eq.core.util.PrefsUtil;
import app.usb.UsbPlayer;
import app.usb.playlist.PlaylistFragment;
import app.usb.playlist.PlaylistListener;

import com.bravevel.hbeqchart_application.R;
import com.bravevel.hbeqchart_application.chart.AxisLabel;
import com.bravevel.hbeqchart_application.chart.ChartLayout;
import com.bravevel.hbeqchart_application.chart.ChartView;
import com.bravevel.hbeqchart_application.chart.ChartViewListener;
import com.bravevel.hbeqchart_application.chart.FilterTracerPoint;
import com.bravevel.hbeqchart_application.chart.TracerPoint;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements ChartViewListener, PlaylistListener {
    /**
     * The paddings are taken off the chart's size to get the plot's size. MainActivityTest adds 60
     * and 40 back to turn point positions into touch coordinates, so the two must stay in step.
     */
    private static final int LEFT_PADDING = 60;
    private static final int RIGHT_PADDING = 20;
    private static final int TOP_PADDING = 20;
    private static final int BOTTOM_PADDING = 40;
    /**
     * Band point frequencies in Hz, in the order of the first five point buttons.
     */
    private static final float[] BAND_HZ = new float[]{60, 250, 1000, 4000, 12000};
    /**
     * One select button per chart point: the band points in order, then the filter points L and H.
     */
    private static final int[] pointButtonIds = new int[]{
            R.id.btn_point_1, R.id.btn_point_2, R.id.btn_point_3, R.id.btn_point_4,
            R.id.btn_point_5, R.id.btn_filter_l, R.id.btn_filter_h};

    private ChartView chart;
    private TextView valueView;
    private TracerPoint[] tracers;
    private FilterTracerPoint[] filterTracers;

    private UsbPlayer usbPlayer;
    private PlaylistFragment playlist;
    // The id given to the playlist for each folder still listed, by position
    private ArrayList<Integer> folderIds;
    // The folder shown, or -1 while the playlist shows the folder list
    private int openFolder;
    /**
     * Track last started, matched by name on the next tap; null after showPlaylist, so the first
     * tap always starts a track.
     */
    private String playingTrack;
    private boolean paused;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        valueView = findViewById(R.id.tv_value);
        chart = findViewById(R.id.chart);
        // EQ mode comes from the int stored under "model" in "app_data", or 1 when nothing is
        // stored.
        chart.setEQMode(PrefsUtil.getInt(this, "app_data", "model", 1));
        chart.setLeftPadding(LEFT_PADDING);
        chart.setRightPadding(RIGHT_PADDING);
        chart.setTopPadding(TOP_PADDING);
        chart.setBottomPadding(BOTTOM_PADDING);
        chart.setXAxisLabel(axisLabels(new float[]{20, 100, 1000, 10000, 20000},
                new String[]{"20", "100", "1k", "10k", "20k"}));
        chart.setYAxisLabel(axisLabels(new float[]{-12, -6, 0, 6, 12},
                new String[]{"-12", "-6", "0", "6", "12"}));
        chart.setChartViewListener(this);
        chart.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing itself means the points are created only once, on the first layout;
                // until then tracers and filterTracers are null. With a 680 px wide chart the plot
                // is 680 - 60 - 20 = 600 px.
                view.removeOnLayoutChangeListener(this);
                setUpPoints(right - left - LEFT_PADDING - RIGHT_PADDING,
                        bottom - top - TOP_PADDING - BOTTOM_PADDING);
            }
        });
        for (int i = 0; i < pointButtonIds.length; ++i) {
            // Index 0 to 4 selects a band point, 5 the filter L and 6 the filter H.
            final int index = i;
            findViewById(pointButtonIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPoint(index);
                }
            });
        }
        findViewById(R.id.btn_usb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPlaylist();
            }
        });
    }

    /**
     * texts must have at least as many entries as values; label i pairs values[i] with texts[i].
     */
    private static AxisLabel[] axisLabels(float[] values, String[] texts) {
        AxisLabel[] labels = new AxisLabel[values.length];
        for (int i = 0; i < values.length; ++i) {
            labels[i] = new AxisLabel();
            labels[i].setValue(values[i]);
            labels[i].setText(texts[i]);
        }
        return labels;
    }

    /**
     * Band points start at 0 dB and move relatively; filter points sit near the band's ends and
     * move directly under the finger.
     */
    private void setUpPoints(int plotWidth, int plotHeight) {
        // ChartLayout keeps the size statically, so it must be set before any position is asked of
        // it.
        ChartLayout.setPlotSize(plotWidth, plotHeight);
        tracers = new TracerPoint[BAND_HZ.length];
        for (int i = 0; i < BAND_HZ.length; ++i) {
            // Each curve has plotWidth + 1 columns because x runs from 0 at 20 Hz to plotWidth at
            // 20 kHz. On a 600 px plot the 1000 Hz point sits at x ≈ 339.8, and 0 dB at half the
            // height.
            tracers[i] = new TracerPoint(ChartLayout.getXPosition(BAND_HZ[i]),
                    ChartLayout.getYPosition(0), plotWidth + 1);
        }
        // L cuts above and starts at 16 kHz near the right end; H cuts below and starts at 30 Hz
        // near the left end.
        filterTracers = new FilterTracerPoint[]{
                new FilterTracerPoint(true, ChartLayout.getXPosition(16000), plotWidth + 1),
                new FilterTracerPoint(false, ChartLayout.getXPosition(30), plotWidth + 1)};
        for (FilterTracerPoint filterTracer : filterTracers) {
            filterTracer.setDirectMove(true);
        }
        chart.setData(tracers, filterTracers);
    }

    /**
     * Marks the point as the only selected one: the chart drags only a selected point.
     */
    private void selectPoint(int index) {
        for (int i = 0; i < tracers.length; ++i) {
            tracers[i].setSelected(i == index);
        }
        for (int i = 0; i < filterTracers.length; ++i) {
            // Filter points follow the band points in index order, so index 5 is filterTracers[0].
            filterTracers[i].setSelected(tracers.length + i == index);
        }
        chart.requestRedraw();
    }

    @Override
    public void onTracerChanged(float valueY) {
        // One decimal place, so 6 dB shows as "6.0 dB".
        valueView.setText(String.format("%.1f dB", valueY));
    }

    @Override
    public void onTracerXChanged(float valueX) {
        valueView.setText(String.format("%.0f Hz", valueX));
    }

    @Override
    public void onFilterChanged(float valueX) {
        valueView.setText(String.format("%.0f Hz", valueX));
    }

    /**
     * Shows a new playlist fed with every folder and track of the USB player.
     */
    private void showPlaylist() {
        playlist = new PlaylistFragment();
        playlist.setListener(this);
        // commitNow attaches the fragment before this method goes on to feed it, and replaces any
        // playlist already shown.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.playlist_container, playlist).commitNow();
        // A new UsbPlayer and fresh state on every call, so a refresh starts from the folder list
        // with nothing playing.
        usbPlayer = new UsbPlayer(getExternalFilesDir("usb"));
        folderIds = new ArrayList<>();
        openFolder = -1;
        playingTrack = null;
        List<String> folders = usbPlayer.getFolders();
        for (int i = 0; i < folders.size(); ++i) {
            // A folder's id is its index at load time and a track's id is its index in that
            // folder. folderIds keeps the id by position, so after removing folder 0 of [0, 1, 2]
            // the list is [1, 2].
            folderIds.add(i);
            playlist.addFolder(i, folders.get(i));
            List<String> tracks = usbPlayer.getTracks(i);
            for (int j = 0; j < tracks.size(); ++j) {
                playlist.addPlaylistItem(i, j, tracks.get(j));
            }
        }
    }

    @Override
    public void onItemPlay(int position) {
        // A tap on the folder list opens that folder; openFolder is its position, and onItemRemove
        // passes the same position to usbPlayer, folderIds and the playlist.
        if (openFolder < 0) {
            openFolder = position;
            playlist.showFolder(folderIds.get(position), usbPlayer.getFolders().get(position));
            return;
        }
        String track = usbPlayer.getTracks(openFolder).get(position);
        // Tapping the playing track toggles pause: pausing returns early, and resuming falls
        // through to resumePlayback. Another track starts unpaused with its info set. Three taps
        // on one track give playing, paused, playing.
        if (track.equals(playingTrack)) {
            paused = !paused;
            if (paused) {
                playlist.pausePlayback();
                return;
            }
        } else {
            playingTrack = track;
            paused = false;
            playlist.setTrackInfo(track + " - " + usbPlayer.getFolders().get(openFolder));
        }
        playlist.resumePlayback();
    }

    @Override
    public void onItemRemove(int position) {
        // usbPlayer is changed before the playlist row goes, both by the same position.
        if (openFolder < 0) {
            usbPlayer.removeFolder(position);
            folderIds.remove(position);
        } else {
            usbPlayer.removeTrack(openFolder, position);
        }
        playlist.removeItem(position);
    }

    @Override
    public void onBackClicked() {
        // commitNow removes the fragment at once; usbPlayer and the other state stay until
        // showPlaylist resets them.
        getSupportFragmentManager().beginTransaction().remove(playlist).commitNow();
        playlist = null;
    }

    @Override
    public void onRefreshClicked() {
        // Replaces the fragment and reloads everything, which returns the playlist to the folder
        // list.
        showPlaylist();
    }
}
