package com.dordavia.callback;

import android.content.Context;

/**
 * What the editor SDK tells the app: a photo or video was asked for, a trim finished, an export was
 * saved.
 */
public interface ISdkCallBack {

    void onGetPhoto(Context context);

    void onGetVideo(Context context);

    void onGetVideoTrim(Context context, int type);

    void onGetVideoTrimTime(Context context, int type, float startTime, float duration);

    @Deprecated
    void onGetVideoPath(Context context, int type, String path);
}
