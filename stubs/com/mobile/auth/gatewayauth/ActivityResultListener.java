// Stand-in for the Aliyun one-key login SDK's activity result listener.
package com.mobile.auth.gatewayauth;

import android.content.Intent;

public interface ActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
