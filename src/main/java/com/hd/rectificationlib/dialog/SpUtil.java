/*
 * Stores the consent flag under the key "agreed" in the private preferences file "PolicyView".
 * setAgreed uses apply, so the disk write finishes in the background.
 */
package com.hd.rectificationlib.dialog;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private SharedPreferences preferences;
    private SpUtil(Context context){
        preferences=context.getSharedPreferences("PolicyView",Context.MODE_PRIVATE);
    }
    public static  SpUtil create(Context context){
        return new SpUtil(context);
    }
    public void  setAgreed(boolean isAgreed){
        preferences.edit().putBoolean("agreed",isAgreed).apply();
    }
}
