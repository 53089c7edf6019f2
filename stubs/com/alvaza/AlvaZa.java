// Stand-in for the editor engine's entry (com.alvaza.AlvaZa): registering an MV template needs the
// engine, which is not here, so none is registered.
package com.alvaza;

import com.alvaza.models.MVInfo;

import java.io.IOException;

public class AlvaZa {

    /** Null: no template is registered without the engine. */
    public static MVInfo registerMV(String path) throws IOException {
        return null;
    }
}
