// Stand-in for the recorder SDK's licence check (com.alvaza.base.auth.AlvaZaAuth).
// It always refuses: no key, call or setting makes it pass.
package com.alvaza.base.auth;

import android.content.Context;

public class AlvaZaAuth {

    /** App Key verification failed. */
    private static final int REFUSED = -1;

    /** Registers nothing and contacts nothing. */
    public static void init(Context context, String appKey, String appSign, String secret) {
    }

    public static int enableScreenBase() {
        return REFUSED;
    }

    public static int enableEditorBase() {
        return REFUSED;
    }
}
