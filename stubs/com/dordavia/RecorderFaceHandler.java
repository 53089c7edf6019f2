// Stand-in for the SDK's face beauty and props panel (com.dordavia.RecorderFaceHandler), which runs
// on a face-tracking engine. Here it keeps whether beauty is on; its panel has nothing to show, so
// opening it hands the screen straight back (onHideMenu).
package com.dordavia;

import android.app.Activity;
import android.view.View;

import com.dordavia.manager.FaceuConfig;

public class RecorderFaceHandler {

    private boolean mBeautify;
    private OnFaceListener mListener;

    public RecorderFaceHandler(View root, Activity activity, byte[] pack, FaceuConfig config) {
    }

    public void setListener(OnFaceListener listener) {
        mListener = listener;
    }

    public boolean isEnabledBeautify() {
        return mBeautify;
    }

    public void enableBeautify(boolean enable) {
        mBeautify = enable;
    }

    public void onShowMenu() {
        if (mListener != null) mListener.onHideMenu();
    }

    /** False: no panel is open to close. */
    public boolean onBack() {
        return false;
    }

    public void onInitFaceunity() {
    }

    public void setFuNotifyPause(boolean pause) {
    }

    public void registerCallBack() {
    }

    public void onSwitchCamareBefore() {
    }

    public void onSwitchCamareAfter() {
    }

    public void onPause() {
    }

    public void unRegister() {
    }

    public void onDestory() {
    }

    public interface OnFaceListener {
        void onHideMenu();
    }
}
