package com.dordavia.api;

import android.content.Context;
import android.widget.Toast;

import com.alvaza.exception.InvalidArgumentException;
import com.dordavia.R;
import com.dordavia.manager.EditObject;

import java.util.ArrayList;

/**
 * Entry of the editor SDK: each method opens one of its screens. The screens are not in this build
 * yet, so each one opens nothing and says so in a toast.
 */
public class SdkEntry {

    private static void start(Context context) {
        Toast.makeText(context, context.getString(R.string.editor_not_available), Toast.LENGTH_SHORT).show();
    }

    public static void playVideo(Context context, String videoPath) {
        start(context);
    }

    public static void openAlbum(Context context, int mode, int requestCode) {
        start(context);
    }

    public static void selectMedia(Context context) {
        start(context);
    }

    public static void record(Context context, int requestCode) {
        start(context);
    }

    public static void editMedia(Context context, ArrayList<String> paths, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void editMedia(Context context, EditObject editObject, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void albumOnly(Context context, ArrayList<String> paths, int mode, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void trimVideo(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void onAnimation(Context context, ArrayList<String> paths, boolean pointF, int requestCode) {
        start(context);
    }

    public static void quik(Context context, ArrayList<String> paths, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void musicFilter(Context context, ArrayList<String> paths, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void virtualAudioFilter(Context context, ArrayList<String> paths, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void alien(Context context, ArrayList<String> paths, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void splice(Context context, ArrayList<String> paths, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void silhouette(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void AEAnimation(Context context, ArrayList<String> paths, int requestCode, boolean image) throws InvalidArgumentException {
        start(context);
    }

    public static void GIF(Context context, ArrayList<String> paths, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void videoTransition(Context context, ArrayList<String> paths, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void musicAlbum(Context context, ArrayList<String> paths, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void mvAlbum(Context context, ArrayList<String> paths, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void videoCrop(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void extractSound(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void videoTon(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void videoSpeed(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void videoSoundEffect(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void videoDubbing(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void videoReverse(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void videoCover(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void videoIntercept(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void videoSubtitle(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void videoStiker(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void videoFilter(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void videoEffect(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void videoOSD(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void videoCollage(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void videoGraffiti(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void videoCompress(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void imageDuration(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void videoTrans(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context);
    }

    public static void editPicture(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context);
    }
}
