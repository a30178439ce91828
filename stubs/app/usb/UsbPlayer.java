/*
 * Stand-in for the USB player device, which is not here. It lists a folder of this machine as the
 * device would list its USB drive: the root's sub-folders, sorted by name, are the folders, and
 * their files, sorted, the tracks. The system property usb.root, when set, names that folder.
 * Removing drops an entry from these lists only; files are never touched.
 */
package app.usb;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UsbPlayer {
    private final List<String> folders = new ArrayList<>();
    private final List<List<String>> tracks = new ArrayList<>();

    public UsbPlayer(File root) {
        String path = System.getProperty("usb.root");
        for (File folder : sorted(path != null ? new File(path) : root)) {
            if (folder.isDirectory()) {
                List<String> names = new ArrayList<>();
                for (File track : sorted(folder)) {
                    if (track.isFile()) {
                        names.add(track.getName());
                    }
                }
                folders.add(folder.getName());
                tracks.add(names);
            }
        }
    }

    private static File[] sorted(File folder) {
        File[] files = folder != null ? folder.listFiles() : null;
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    public List<String> getFolders() {
        return folders;
    }

    public List<String> getTracks(int folder) {
        return tracks.get(folder);
    }

    public void removeFolder(int folder) {
        folders.remove(folder);
        tracks.remove(folder);
    }

    public void removeTrack(int folder, int track) {
        tracks.get(folder).remove(track);
    }
}
