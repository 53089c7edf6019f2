// Stand-in for the editor engine's player callbacks (com.alvaza.PlayerControl).
package com.alvaza;

public class PlayerControl {

    public abstract static class PlayerListener {

        public abstract void onPlayerPrepared();

        public abstract void onPlayerCompletion();

        public abstract void onGetCurrentPosition(float seconds);

        /** False: the error is not handled. */
        public boolean onPlayerError(int what, int extra) {
            return false;
        }
    }
}
