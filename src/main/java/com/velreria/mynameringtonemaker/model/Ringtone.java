/*
 * Holds one ringtone's display name, file path and a playing flag; only the flag can change after
 * construction, through setPlaying.
 */
package com.velreria.mynameringtonemaker.model;

public class Ringtone {
    boolean isPlaying;
    String path;
    String name;

    public Ringtone(String name, String path, boolean isPlaying) {
        this.name = name;
        this.path = path;
        this.isPlaying = isPlaying;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
