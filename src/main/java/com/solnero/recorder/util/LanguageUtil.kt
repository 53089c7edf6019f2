package com.solnero.recorder.util

import android.content.Context
import java.util.Locale

object LanguageUtil {

    /**
     * Switches the app's resources to [locale], for this context and the application's.
     */
    fun setLanguage(context: Context, locale: Locale) {
        Locale.setDefault(locale)
        for (resources in listOf(context.resources, context.applicationContext.resources)) {
            val configuration = resources.configuration
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
