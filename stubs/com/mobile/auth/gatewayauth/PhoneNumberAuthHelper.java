// Stand-in for the Aliyun one-key login SDK's helper: no carrier gateway here, so no token is ever
// obtained, no login page opens and no listener is called.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public class PhoneNumberAuthHelper {

    public void getLoginToken(Context context, int timeout) {
    }

    public void setAuthListener(TokenResultListener listener) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void quitLoginPage() {
    }

    public void setActivityResultListener(ActivityResultListener listener) {
    }
}
