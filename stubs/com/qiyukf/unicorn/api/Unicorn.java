// Stand-in for the QiYu (Unicorn) customer-service SDK's entry point: no customer-service session
// exists here, so user info is kept nowhere, and opening the service screen says it is unavailable.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.widget.Toast;

public class Unicorn {

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        return false;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Toast.makeText(context, "Customer service is not available here", Toast.LENGTH_SHORT).show();
    }
}
