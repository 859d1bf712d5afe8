package com.alrerex.giftwishes.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies the app's chosen language (e.g. "en", "ar") to a context.
 */
object LocalizationUtil {

    /**
     * Also sets the process-wide default locale. The passed context keeps its configuration; use
     * the returned one.
     */
    fun applyLanguage(context: Context, language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        return context.createConfigurationContext(config)
    }
}
