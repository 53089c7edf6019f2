// Stand-in for the camera recorder engine's overlay (OSD) source (com.alvaza.recorder.api.OSDBuilder):
// the engine would draw what it builds over each recorded frame.
package com.alvaza.recorder.api;

import android.content.Context;

public class OSDBuilder {

    protected final Context context;

    public OSDBuilder(Context context) {
        this.context = context;
    }
}
