/*
 * Splash screen that switches the app to English unless the device language is Chinese, starts the
 * notification tool, and after a one-second delay opens MainActivity and closes itself. When it is
 * brought to the front of an existing task, initView finishes it straight away.
 */
package com.solnero.recorder.ui

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.welbetec.framekt.base.BaseViewModel
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.databinding.ActivityWelcomeBinding
import com.solnero.recorder.service.NotificationTool
import com.solnero.recorder.util.LanguageUtil
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WelcomeActivity : BaseActivity<BaseViewModel, ActivityWelcomeBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_welcome
    }

    override fun getPageName(): String {
        return "欢迎页面"
    }

    override fun createViewModel(): BaseViewModel? {
        return null
    }

    override fun initView(savedInstanceState: Bundle?) {
        val l = Locale.getDefault()
        if (l.language != "zh") {
            LanguageUtil.setLanguage(this, Locale.ENGLISH)
        }
        // Bitwise test of the launch flags; a non-zero result means the activity was brought
        // forward, not freshly launched.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        NotificationTool.instance.start(this)
        // lifecycleScope cancels this coroutine if the activity is destroyed, so a screen closed
        // within the second does not start MainActivity.
        lifecycleScope.launch {
            delay(1000)
            startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
            finish()
        }
    }
}
