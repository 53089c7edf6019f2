// Stand-in for the editor engine's core (com.alvaza.internal.editor.EnhanceVideoEditor): only its
// size holder, which the recorder reads.
package com.alvaza.internal.editor;

public class EnhanceVideoEditor {

    /** A width and height in pixels. */
    public static class char_ {
        public int width;
        public int height;
    }
}
