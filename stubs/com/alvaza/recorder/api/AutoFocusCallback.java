// Stand-in for the camera recorder engine's focus callback (com.alvaza.recorder.api.AutoFocusCallback).
package com.alvaza.recorder.api;

public interface AutoFocusCallback {

    void onAutoFocus(boolean success);
}
