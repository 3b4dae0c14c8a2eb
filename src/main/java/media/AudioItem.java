/*
 * Describes the entries of the music list and builds its fixed default list. Each entry pairs a
 * display name with an asset path, and getDefaultList always puts the path-less device entry first
 * so that index 0 can be told apart from the bundled tracks.
 */
package media;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the music list: entry 0 opens the device's music picker, the others are tracks
 * bundled in the app's assets.
 */
public class AudioItem {
    public String name;
    /**
     * the bundled track's asset path; null for the picker entry.
     */
    public String path;

    public AudioItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    /**
     * a new list each time, so changes to one list do not reach another.
     */
    public static List<AudioItem> getDefaultList() {
        List<AudioItem> list = new ArrayList<>();
        list.add(new AudioItem("Device", null));
        list.add(new AudioItem("Morning", "music/morning.mp3"));
        list.add(new AudioItem("Breeze", "music/breeze.mp3"));
        list.add(new AudioItem("Party", "music/party.mp3"));
        list.add(new AudioItem("Dream", "music/dream.mp3"));
        return list;
    }
}
