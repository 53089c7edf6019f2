/*
 * onCreate gathers audio files from two folders into mFiles and shows their names in a list in the
 * same order. A tap maps the row position straight back to mFiles to build the result, so names
 * and files must stay index-aligned. onYunMusic only opens this screen for a result under
 * REQUEST_MUSIC.
 */
package com.dordavia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alvaza.VirtualVideo;
import com.dordavia.manager.CloudAuthorizationInfo;
import com.dordavia.model.AudioMusicInfo;
import com.dordavia.utils.PathUtils;
import com.dordavia.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Music picker: the music files of the app's music folder and the SDK's default music; the one
 * tapped goes back as AudioMusicInfo (whole track) under "musicinfo.....".
 */
public class MoreMusicActivity extends BaseActivity {

    private static final int REQUEST_MUSIC = 1000;

    private final ArrayList<File> mFiles = new ArrayList<>();

    public static void onYunMusic(Activity activity, boolean cloud, String typeUrl, String url,
                                  CloudAuthorizationInfo info) {
        activity.startActivityForResult(new Intent(activity, MoreMusicActivity.class), REQUEST_MUSIC);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_music);
        // The app's music folder comes first, then the SDK asset folder; a null from
        // getExternalFilesDir adds nothing.
        addMusic(getExternalFilesDir(Environment.DIRECTORY_MUSIC));
        addMusic(new File(PathUtils.getAssetPath()));
        ArrayList<String> names = new ArrayList<>();
        for (File file : mFiles) names.add(file.getName());
        ListView list = (ListView) $(R.id.lv_music);
        list.setEmptyView($(R.id.tv_music_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> pick(mFiles.get(position)));
    }

    private void addMusic(File dir) {
        // listFiles gives null when the path is not a readable directory, hence the second null
        // test.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                // The test ignores case because the name is lower-cased, so "Song.MP3" is kept;
                // any other file or folder is skipped.
                if (name.endsWith(".mp3") || name.endsWith(".m4a") || name.endsWith(".aac") || name.endsWith(".wav")) {
                    mFiles.add(file);
                }
            }
        }
    }

    private void pick(File file) {
        int duration = Utils.s2ms(VirtualVideo.getMediaInfo(file.getAbsolutePath(), null));
        // Strips only the last extension: "my.song.m4a" becomes "my.song", and a name without a
        // dot stays whole.
        String name = file.getName().replaceAll("\\.[^.]*$", "");
        setResult(RESULT_OK, new Intent().putExtra("musicinfo.....",
                new AudioMusicInfo(file.getAbsolutePath(), name, 0, duration, duration)));
        finish();
    }
}
