// Stand-in for the editor SDK's screens that are not in this tree (album, media editor, trim, MV,
// recorder, player and the one-tool editors). It shows the tool and files it was asked for and
// edits nothing: "Done" answers RESULT_OK with the paths it was given under the keys the app reads
// ("album_result", "edit_result", "trim_media_path"), and an editor tells the app's callback that it
// exported the first one; back answers RESULT_CANCELED.
package com.dordavia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordavia.api.SdkEntry;

import java.util.ArrayList;

public class SdkScreenActivity extends Activity {

    public static final String EXTRA_TOOL = "sdk_tool";
    public static final String EXTRA_PATHS = "sdk_paths";
    public static final String EXTRA_MODE = "sdk_mode";
    public static final String EXTRA_WATERMARK = "sdk_watermark";
    public static final String EXTRA_EXPORT = "sdk_export";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(text(R.id.sdk_tool, getString(R.string.sdk_tool, intent.getStringExtra(EXTRA_TOOL))));
        root.addView(text(R.id.sdk_mode, getString(R.string.sdk_mode, intent.getStringExtra(EXTRA_MODE), intent.getStringExtra(EXTRA_WATERMARK))));
        root.addView(text(R.id.sdk_files, getString(R.string.sdk_files, TextUtils.join("\n", intent.getStringArrayListExtra(EXTRA_PATHS)))));
        Button done = new Button(this);
        done.setId(R.id.sdk_done);
        done.setText(R.string.sdk_done);
        done.setOnClickListener(v -> done());
        root.addView(done);
        setContentView(root);
    }

    private TextView text(int id, String text) {
        TextView view = new TextView(this);
        view.setId(id);
        view.setText(text);
        return view;
    }

    private void done() {
        ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        Intent data = new Intent();
        if (!paths.isEmpty()) {
            data.putStringArrayListExtra("album_result", paths);
            data.putExtra("edit_result", paths.get(0));
            data.putExtra("trim_media_path", paths.get(0));
            if (getIntent().getBooleanExtra(EXTRA_EXPORT, false) && SdkEntry.getCallBack() != null) {
                SdkEntry.getCallBack().onGetVideoPath(this, 1, paths.get(0));
            }
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
