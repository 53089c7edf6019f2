// Stand-in for the QiYu (Unicorn) customer-service SDK's entry point: no customer-service session
// exists here, so user info is kept nowhere and no service screen opens.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        return false;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }
}
