/*
 * Shows a screen that closes when its toolbar's left button is tapped and displays the installed
 * app version, read from the package manager, as text prefixed with "V".
 */
package com.solnero.recorder.view

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about.*
import java.util.Locale

class AboutActivity : BaseActivity() {
    override fun setupViews(savedInstanceState: Bundle?) {
        app_toolbar.setLeftButton(View.OnClickListener {
            finish()
        })
        val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS)
        // The version name is placed after a literal "V", so a versionName of "1.2.0" is shown as
        // "V1.2.0".
        textView12.text = String.format(Locale.getDefault(), "V%s", packageInfo.versionName)
    }

    override fun getLayoutId(): Int = R.layout.activity_about
}
