// Stand-in for the QQ open SDK's entry point: no QQ login takes place.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private final QQToken qqToken = new QQToken();

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /**
     * Starts no login; the listener is not called.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        return 0;
    }

    public void setOpenId(String openId) {
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public QQToken getQQToken() {
        return qqToken;
    }
}
