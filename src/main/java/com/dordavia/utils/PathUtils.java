package com.dordavia.utils;

import com.solnero.recorder.configs.AppConfig;

import java.io.File;

/**
 * Folders of the editor SDK.
 */
public class PathUtils {

    /**
     * The folder of the SDK's downloaded resources, under the app's external files folder; made if
     * missing.
     */
    public static String getAssetPath() {
        File dir = new File(AppConfig.INSTANCE.getExternalFilesPath(), "asset");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
