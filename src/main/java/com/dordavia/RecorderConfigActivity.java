/*
 * Radio buttons map by array index to the stored definition value (0, 1, 2), so the button order
 * must match that setting's values.
 */
package com.dordavia;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.dordavia.utils.AppConfiguration;

/**
 * The recorder's settings: the definition of what it records.
 */
public class RecorderConfigActivity extends BaseActivity {

    private static final int[] DEFINITIONS = {R.id.rb_480, R.id.rb_720, R.id.rb_1080};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder_config);
        RadioGroup group = (RadioGroup) $(R.id.rg_definition);
        // getDefinition must return 0 to 2, or this index throws.
        group.check(DEFINITIONS[AppConfiguration.getDefinition()]);
        // Each change is saved at once; the done button only reports RESULT_OK, since the setting
        // is already stored.
        group.setOnCheckedChangeListener((g, checkedId) -> {
            for (int i = 0; i < DEFINITIONS.length; i++) {
                if (DEFINITIONS[i] == checkedId) AppConfiguration.setDefinition(i);
            }
        });
        $(R.id.btn_config_done).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
