// Stand-in for the editor engine's player contract (com.alvaza.PlayerControl): its listener.
package com.alvaza;

public class PlayerControl {

    public abstract static class PlayerListener {

        public abstract void onPlayerPrepared();

        public abstract void onPlayerCompletion();

        /** Position in seconds. */
        public abstract void onGetCurrentPosition(float position);

        /** True when the error was handled. */
        public boolean onPlayerError(int what, int extra) {
            return false;
        }
    }
}
