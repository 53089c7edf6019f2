/*
 * A Runnable that, once its five fields are filled in, saves a video thumbnail by passing them to
 * SDKUtils.saveVideoThumbnail.
 */
package com.solnero.recorder.sdk.rd;

import android.content.Context;
import android.net.Uri;

 final class SDKUtils$1 implements Runnable {

     Context context;
     Uri uri; String mediaPath; int width; int height;

     @Override
     public void run() {
         SDKUtils.saveVideoThumbnail(context, uri, mediaPath, width, height);
     }
 }
