/*
 * Initialises CaptureManager with empty strings and false, then starts a capture with a listener
 * that records only the failure code. After the main looper is idled, the test checks that start
 * failed with -200.
 */
package com.welnelin.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The licence stand-in refuses, so start ends in onFailed(-200) without touching the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureManagerTest {

    @Test
    public void startIsRefusedByLicence() {
        Context context = RuntimeEnvironment.getApplication();
        CaptureManager.initilize(context, "", "", "", false);
        // The code is held in a one-element array because the anonymous listener can only capture
        // effectively final locals.
        final int[] failedCode = {0};
        CaptureManager manager = new CaptureManager(context);
        manager.start(new CaptureInfo(), new StateListener() {
            @Override
            public void onGetRecordStatus(int duration) {
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                failedCode[0] = errorCode;
            }

            @Override
            public void onSuccess(List<String> files) {
            }

            @Override
            public void onRecordBegin() {
            }

            @Override
            public void onPushFailed() {
            }
        }, null);
        // Any failure posted to the main looper is delivered before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(-200, failedCode[0]);
    }
}
