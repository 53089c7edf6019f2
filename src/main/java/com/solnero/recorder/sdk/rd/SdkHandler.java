/*
 * Supplies one ISdkCallBack instance through getCallback. onGetPhoto and onGetVideo are empty, and
 * the two trim callbacks only branch on type. onGetVideoPath, whatever the type, shows a save
 * toast, posts video-list and picture-list refresh events on the "RecorderCode" bus, and then
 * opens SaveActivity with the path.
 */
package com.solnero.recorder.sdk.rd;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.solnero.recorder.R;
import com.solnero.recorder.model.entity.LiveDataBusEntity;
import com.solnero.recorder.ui.SaveActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dordavia.callback.ISdkCallBack;

/**
 * 集成SDK后的回调控制
 */
public class SdkHandler {

    /**
     * This initializer runs before tag is assigned. That works because tag is read only when a
     * callback method runs, by which time construction has finished and tag holds "SdkHandler".
     */
    private ISdkCallBack callback = new ISdkCallBack() {
        @Override
        public void onGetPhoto(Context context) {

        }

        @Override
        public void onGetVideo(Context context) {

        }

        @Override
        public void onGetVideoTrim(Context context, int type) {

            if(type == 4) {
                String logTag = tag;
            }else if (type == 5) {
                String logTag = tag;
            }else {
                String logTag = tag;
            }
        }

        @Override
        public void onGetVideoTrimTime(Context context, int type, float startTime, float duration) {
            if(type == 4) {
                String logTag = tag;
            }else if (type == 5) {
                String logTag = tag;
            }else {
                String logTag = tag;
            }
        }

        @Override
        @Deprecated
        public void onGetVideoPath(Context context, int type, String path) {
            // The type only selects which branch sets its local values. The saving steps below run
            // for every type, including values not listed here.
            if(type == 3) {
                String logTag = tag;
            }else if (type == 1) {
                String logTag = tag;
            }else if (type == 2) {
                String logTag = tag;
            }else if (type == 4) {
                String logTag = tag;
            }else if (type == 5) {
                String logTag = tag;
                String message = "getvideoPath  fixed duration trim " + path;
            }else {
                String logTag = tag;
            }
            // Order is toast, then both refresh posts, then SaveActivity, which receives the path
            // under the "videoPath" extra.
            Toast.makeText(context, context.getString(R.string.save_ok), Toast.LENGTH_LONG).show();
            LiveEventBus.get("RecorderCode").post(LiveDataBusEntity.REFRESH_LIST_VIDEO);
            LiveEventBus.get("RecorderCode").post(LiveDataBusEntity.REFRESH_LIST_PICTURE);
            Intent intent = new Intent(context, SaveActivity.class);
            intent.putExtra("videoPath", path);
            context.startActivity(intent);
        }
    };

    private String tag = "SdkHandler";

    public ISdkCallBack getCallback() {
        return callback;
    }
}
