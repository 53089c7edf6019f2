// Stand-in for the SDK's watermark header/trailer overlay (com.dordavia.manager.VEOSDBuilder), an
// engine OSD source: it keeps which part of the take it is in and the time reached; the engine
// would draw it.
package com.dordavia.manager;

import android.content.Context;

import com.alvaza.recorder.api.OSDBuilder;

public class VEOSDBuilder extends OSDBuilder {

    public enum OSDState {header, recording, end}

    public OSDState mState = OSDState.header;
    /** ms */
    public int recorderTime;
    private final boolean isSquare;

    public VEOSDBuilder(Context context, boolean isSquare) {
        super(context);
        this.isSquare = isSquare;
    }

    public void setOSDState(OSDState state) {
        mState = state;
    }
}
