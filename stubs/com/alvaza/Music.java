// Stand-in for the editor engine's music track (com.alvaza.Music): a file laid under an export.
package com.alvaza;

public class Music {

    private final String path;

    public Music(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
