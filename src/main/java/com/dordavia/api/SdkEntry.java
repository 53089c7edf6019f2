/*
 * Static state set by the app (callback, edit mode, watermark) is copied into each launch intent,
 * so initConfig must run before a screen opens for it to apply. Nearly every public method funnels
 * into one private start that packs the tool name, paths, mode, watermark and export flag for
 * SdkScreenActivity. record goes through SdkEntryHandler instead, and GIF builds its own intent.
 * The last start step picks a result-returning launch or a new-task launch by the kind of context.
 */
package com.dordavia.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alvaza.exception.InvalidArgumentException;
import com.dordavia.SdkEntryHandler;
import com.dordavia.SdkScreenActivity;
import com.dordavia.callback.ISdkCallBack;
import com.dordavia.demo.GIFActivity;
import com.dordavia.manager.EditObject;
import com.dordavia.manager.VEOSDBuilder;
import com.solnero.recorder.configs.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entry of the editor SDK: each method opens one of its screens for the request code given, so the
 * screen's result comes back to the caller's onActivityResult. The camera recorder
 * (RecorderTemplateActivity) and the GIF maker (GIFActivity) are in this build; the other screens
 * are not: each opens SdkScreenActivity with the tool's name and files.
 */
public class SdkEntry {

    /**
     * Null until registerCallBack; readers such as SdkEntryHandler check for null before use.
     */
    private static ISdkCallBack callBack;
    /**
     * Mode sent with every SdkScreenActivity launch; "edit" until initConfig changes it.
     */
    private static String editMode = "edit";
    /**
     * Null until initConfig, so earlier launches carry a null watermark extra.
     */
    private static String watermarkPath;
    /**
     * Shared settings object, built lazily by getSdkService.
     */
    private static SdkService sdkService;

    /**
     * The settings; resource lists come from the app's server (the baseUrl setting).
     */
    public static SdkService getSdkService() {
        // Created on the first call and reused, so settings put on it outlast later calls.
        if (sdkService == null) {
            sdkService = new SdkService();
        }
        // Recomputed on every call from the current base URL, so a changed base URL reaches the
        // three URLs the next time this runs. For a base X ending in a slash, the resource types
        // come from X + "filemanage2/public/filemanage/file/typeData".
        String files = AppConfig.INSTANCE.getBaseUrl() + "filemanage2/public/filemanage/file/";
        sdkService.getUIConfig().mResTypeUrl = files + "typeData";
        // Filters and cloud music read the same appData address.
        sdkService.getUIConfig().filterUrl = files + "appData";
        sdkService.getUIConfig().cloudMusicUrl = files + "appData";
        return sdkService;
    }

    /**
     * The recorder's watermark header and trailer.
     */
    public static VEOSDBuilder createOSDBuilder(Context context, boolean isSquare) {
        // Returns a new builder on each call, with isSquare passed through.
        return new VEOSDBuilder(context, isSquare);
    }

    /**
     * The app's callback, told when an editor has exported.
     */
    public static void registerCallBack(ISdkCallBack sdkCallBack) {
        // Replaces any earlier callback; one callback serves all editors.
        callBack = sdkCallBack;
    }

    public static ISdkCallBack getCallBack() {
        return callBack;
    }

    /**
     * How the editors open from now on ("edit", "mv" or "trim") and the watermark their export
     * lays on.
     */
    public static void initConfig(String mode, String watermark) {
        // Values are only read at launch time, so screens already open keep the mode and watermark
        // they were started with.
        editMode = mode;
        watermarkPath = watermark;
    }

    /**
     * An editor (export true) tells the callback of its output; the album, trim, recorder and
     * player screens don't. Request code -1 asks for no result.
     */
    private static void start(Context context, String tool, List<String> paths, int requestCode, boolean export) {
        // A null path list becomes an empty one, and any list is copied into an ArrayList, which
        // putStringArrayListExtra requires. The singletonList from the one-path overload, for
        // example, is copied.
        Intent intent = new Intent(context, SdkScreenActivity.class)
                .putExtra(SdkScreenActivity.EXTRA_TOOL, tool)
                .putStringArrayListExtra(SdkScreenActivity.EXTRA_PATHS, paths == null ? new ArrayList<>() : new ArrayList<>(paths))
                .putExtra(SdkScreenActivity.EXTRA_MODE, editMode)
                .putExtra(SdkScreenActivity.EXTRA_WATERMARK, watermarkPath)
                .putExtra(SdkScreenActivity.EXTRA_EXPORT, export);
        start(context, intent, requestCode);
    }

    private static void start(Context context, Intent intent, int requestCode) {
        // Only an Activity can get a result back. Another context, such as an Application, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity and drops the request code, so no result
        // returns.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Wraps one path in a one-item list; a null path gives a list holding null, not an empty list.
     */
    private static void start(Context context, String tool, String path, int requestCode, boolean export) {
        start(context, tool, Collections.singletonList(path), requestCode, export);
    }

    /**
     * Request code -1 with startActivityForResult behaves like a plain start, so no result comes
     * back.
     */
    public static void playVideo(Context context, String videoPath) {
        start(context, "playVideo", videoPath, -1, false);
    }

    /**
     * Opens with an empty path list and export off.
     */
    public static void openAlbum(Context context, int mode, int requestCode) {
        start(context, "openAlbum", Collections.emptyList(), requestCode, false);
    }

    /**
     * Like playVideo, asks for no result.
     */
    public static void selectMedia(Context context) {
        start(context, "selectMedia", Collections.emptyList(), -1, false);
    }

    /**
     * Goes to the camera recorder through SdkEntryHandler, not SdkScreenActivity.
     */
    public static void record(Context context, int requestCode) {
        SdkEntryHandler.getInstance().onRecord(context, requestCode);
    }

    /**
     * Multi-file editors send the whole list, with export on.
     */
    public static void editMedia(Context context, ArrayList<String> paths, int requestCode) throws InvalidArgumentException {
        start(context, "editMedia", paths, requestCode, true);
    }

    /**
     * Launches the same editMedia tool, with the object's path field as the media.
     */
    public static void editMedia(Context context, EditObject editObject, int requestCode) throws InvalidArgumentException {
        start(context, "editMedia", editObject.path, requestCode, true);
    }

    /**
     * Unlike openAlbum, this album launch sets the export flag.
     */
    public static void albumOnly(Context context, ArrayList<String> paths, int mode, int requestCode) throws InvalidArgumentException {
        start(context, "albumOnly", paths, requestCode, true);
    }

    /**
     * Like playVideo, opens with export off; every other SdkScreenActivity tool given media has it
     * on.
     */
    public static void trimVideo(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context, "trimVideo", path, requestCode, false);
    }

    public static void onAnimation(Context context, ArrayList<String> paths, boolean pointF, int requestCode) {
        start(context, "onAnimation", paths, requestCode, true);
    }

    public static void quik(Context context, ArrayList<String> paths, int requestCode) throws InvalidArgumentException {
        start(context, "quik", paths, requestCode, true);
    }

    public static void musicFilter(Context context, ArrayList<String> paths, int requestCode) throws InvalidArgumentException {
        start(context, "musicFilter", paths, requestCode, true);
    }

    public static void virtualAudioFilter(Context context, ArrayList<String> paths, int requestCode) throws InvalidArgumentException {
        start(context, "virtualAudioFilter", paths, requestCode, true);
    }

    public static void alien(Context context, ArrayList<String> paths, int requestCode) throws InvalidArgumentException {
        start(context, "alien", paths, requestCode, true);
    }

    public static void splice(Context context, ArrayList<String> paths, int requestCode) throws InvalidArgumentException {
        start(context, "splice", paths, requestCode, true);
    }

    /**
     * Single-file tools like this one send a one-item path list.
     */
    public static void silhouette(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context, "silhouette", path, requestCode, true);
    }

    public static void AEAnimation(Context context, ArrayList<String> paths, int requestCode, boolean image) throws InvalidArgumentException {
        start(context, "AEAnimation", paths, requestCode, true);
    }

    /**
     * Opens GIFActivity directly with the paths under "extra_media_list". No mode, watermark or
     * export flag is sent, and a null list is passed as is.
     */
    public static void GIF(Context context, ArrayList<String> paths, int requestCode) throws InvalidArgumentException {
        start(context, new Intent(context, GIFActivity.class).putStringArrayListExtra("extra_media_list", paths), requestCode);
    }

    /**
     * Back to SdkScreenActivity: the transition, music album and MV album screens take the list
     * with export on.
     */
    public static void videoTransition(Context context, ArrayList<String> paths, int requestCode) throws InvalidArgumentException {
        start(context, "videoTransition", paths, requestCode, true);
    }

    public static void musicAlbum(Context context, ArrayList<String> paths, int requestCode) throws InvalidArgumentException {
        start(context, "musicAlbum", paths, requestCode, true);
    }

    public static void mvAlbum(Context context, ArrayList<String> paths, int requestCode) throws InvalidArgumentException {
        start(context, "mvAlbum", paths, requestCode, true);
    }

    /**
     * From here on, each single-file editor differs only by its tool name, which SdkScreenActivity
     * reads from EXTRA_TOOL.
     */
    public static void videoCrop(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context, "videoCrop", path, requestCode, true);
    }

    public static void extractSound(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context, "extractSound", path, requestCode, true);
    }

    public static void videoTon(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context, "videoTon", path, requestCode, true);
    }

    public static void videoSpeed(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context, "videoSpeed", path, requestCode, true);
    }

    public static void videoSoundEffect(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context, "videoSoundEffect", path, requestCode, true);
    }

    public static void videoDubbing(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context, "videoDubbing", path, requestCode, true);
    }

    public static void videoReverse(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context, "videoReverse", path, requestCode, true);
    }

    public static void videoCover(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context, "videoCover", path, requestCode, true);
    }

    public static void videoIntercept(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context, "videoIntercept", path, requestCode, true);
    }

    public static void videoSubtitle(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context, "videoSubtitle", path, requestCode, true);
    }

    public static void videoStiker(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context, "videoStiker", path, requestCode, true);
    }

    public static void videoFilter(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context, "videoFilter", path, requestCode, true);
    }

    public static void videoEffect(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context, "videoEffect", path, requestCode, true);
    }

    public static void videoOSD(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context, "videoOSD", path, requestCode, true);
    }

    public static void videoCollage(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context, "videoCollage", path, requestCode, true);
    }

    public static void videoGraffiti(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context, "videoGraffiti", path, requestCode, true);
    }

    public static void videoCompress(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context, "videoCompress", path, requestCode, true);
    }

    public static void imageDuration(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context, "imageDuration", path, requestCode, true);
    }

    public static void videoTrans(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context, "videoTrans", path, requestCode, true);
    }

    /**
     * Pictures go through the same tool launch as video, with export on.
     */
    public static void editPicture(Context context, String path, int requestCode) throws InvalidArgumentException {
        start(context, "editPicture", path, requestCode, true);
    }
}
