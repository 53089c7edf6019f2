package com.dordavia.ae;

import com.dordavia.ae.model.AETemplateInfo;
import com.welbetec.framekt.util.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads a recorder template zip: it is unpacked beside itself; its config.json gives the
 * duration in seconds and, optionally, the music file in it.
 */
public class AETemplateUtils {

    public static AETemplateInfo parseAE(String zip) throws JSONException, IOException {
        File dir = FileUtil.INSTANCE.unzip(new File(zip), new File(zip).getParent());
        File config = new File(dir, "config.json");
        if (!config.exists()) {
            throw new IOException("no config.json in " + zip);
        }
        JSONObject json = new JSONObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
        AETemplateInfo info = new AETemplateInfo();
        info.setDataPath(dir.getAbsolutePath());
        info.setDurationMs(Math.round((float) json.getDouble("duration") * 1000));
        String music = json.optString("music", "");
        if (!music.isEmpty()) {
            info.setMusicPath(new File(dir, music).getAbsolutePath());
        }
        return info;
    }
}
