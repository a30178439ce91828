/*
 * Robolectric tests that build track files in the app's "usb" folder, open the playlist from
 * MainActivity and drive it by clicks on buttons and rows. The helpers read rows back from the
 * RecyclerView's laid-out view holders and wait on the main looper after each click.
 */
package app.usb.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravevel.hbeqchart_application.AppStart;
import com.bravevel.hbeqchart_application.R;
import com.bravevel.hbeqchart_application.activity.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The playlist as MainActivity shows it, fed from a folder tree in the USB player's folder. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    private MainActivity main;
    private File usb;

    @Before
    public void setUp() {
        main = AppStart.startMain(R.id.btn_model_1);
        // The same folder MainActivity hands to UsbPlayer, so the files made here are what the
        // playlist lists.
        usb = main.getExternalFilesDir("usb");
    }

    private void makeTracks(String... paths) throws Exception {
        for (String path : paths) {
            File file = new File(usb, path);
            // Makes the folder first; createNewFile must return true, so each path can be used
            // only once per test.
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // Lets layout and item animations run so the rows reflect the click.
        AppStart.settle();
    }

    private RecyclerView.ViewHolder row(int position) {
        // Returns null for a row that is not laid out.
        return ((RecyclerView) main.findViewById(R.id.recyclerview_usb_play)).findViewHolderForAdapterPosition(position);
    }

    private void tapRow(int position) {
        row(position).itemView.performClick();
        AppStart.settle();
    }

    private void removeRow(int position) {
        row(position).itemView.findViewById(R.id.btn_item_remove).performClick();
        AppStart.settle();
    }

    private List<String> rows() {
        List<String> names = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.recyclerview_usb_play);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(i).itemView.findViewById(R.id.tv_item_name)).getText().toString());
        }
        return names;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int rowColor(int position) {
        // A colour resource set as a background becomes a ColorDrawable, and its colour is what
        // gets compared.
        return ((ColorDrawable) row(position).itemView.getBackground()).getColor();
    }

    @Test
    public void foldersOpenAndTracksPlayPauseAndResume() throws Exception {
        // The files are made out of order, with one outside any folder; the rows expected are
        // Alpha then Beta only.
        makeTracks("Beta/b1.mp3", "Alpha/a2.mp3", "Alpha/a1.mp3", "loose.mp3");
        click(R.id.btn_usb);
        assertEquals("Folder list", text(R.id.tv_playlist_title));
        assertEquals(Arrays.asList("Alpha", "Beta"), rows());

        // Opening a folder puts the folder's name in the title.
        tapRow(1);
        assertEquals("Beta", text(R.id.tv_playlist_title));
        assertEquals(Arrays.asList("b1.mp3"), rows());

        tapRow(0);
        assertEquals("b1.mp3 - Beta", text(R.id.tv_track_info));
        int playing = main.getResources().getColor(R.color.color_row_playing);
        assertEquals(playing, rowColor(0));
        // The second tap on the same track pauses it, and the third resumes it.
        tapRow(0);
        assertEquals(main.getResources().getColor(R.color.color_row_paused), rowColor(0));
        tapRow(0);
        assertEquals(playing, rowColor(0));
    }

    @Test
    public void removeRefreshAndBack() throws Exception {
        makeTracks("Alpha/a1.mp3", "Beta/b1.mp3", "Beta/b2.mp3");
        click(R.id.btn_usb);
        // Removing Alpha on the folder list leaves only Beta.
        removeRow(0);
        assertEquals(Arrays.asList("Beta"), rows());

        tapRow(0);
        assertEquals(Arrays.asList("b1.mp3", "b2.mp3"), rows());
        // Plays b2, then removes b1 above it: the playing mark moves up with b2 to row 0.
        tapRow(1);
        removeRow(0);
        assertEquals(Arrays.asList("b2.mp3"), rows());
        assertEquals(main.getResources().getColor(R.color.color_row_playing), rowColor(0));

        // Refresh reloads from disk: Alpha is listed again and b1.mp3 still exists, so removing
        // rows left the files in place.
        click(R.id.btn_refresh);
        assertEquals("Folder list", text(R.id.tv_playlist_title));
        assertEquals(Arrays.asList("Alpha", "Beta"), rows());
        assertTrue(new File(usb, "Beta/b1.mp3").exists());

        // Back removes the playlist fragment from its container.
        click(R.id.btn_playlist_back);
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.playlist_container));
    }

    @Test
    public void emptyUsbDriveGivesAnEmptyFolderList() {
        // No files were made, so the folder list is empty.
        click(R.id.btn_usb);
        assertEquals("Folder list", text(R.id.tv_playlist_title));
        assertEquals(0, rows().size());
    }
}
