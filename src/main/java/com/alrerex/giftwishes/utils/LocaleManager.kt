/*
 * Returns a Context whose resources use a chosen language: setLocale takes the language from
 * getLanguage, setNewLocale takes it from the caller, and both go through updateResources.
 */
package com.alrerex.giftwishes.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

//this is deprecated as the app is moving to using LocalizationUtil instead
@Deprecated("move to using LocalizationUtil")
object LocaleManager {

    fun setLocale(c: Context): Context {
        return setNewLocale(c, getLanguage(c))
    }

    fun setNewLocale(c: Context, language: String): Context {
        return updateResources(c, language)
    }

    private fun getLanguage(c: Context): String {
        return "ru"
    }

    private fun persistLanguage(c: Context, language: String) {
    }

    private fun updateResources(context: Context, language: String): Context {
        val locale = Locale(language)
        // Locale.setDefault changes the process-wide default, not just the returned context.
        Locale.setDefault(locale)
        val res = context.resources
        // The configuration is copied, so the original context keeps its locale and callers must
        // use the returned context.
        val config = Configuration(res.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}
