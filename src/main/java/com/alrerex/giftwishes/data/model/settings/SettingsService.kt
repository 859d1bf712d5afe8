/*
 * Declares one Retrofit GET that reads an AppVersion from the settings force_update path.
 */
package com.alrerex.giftwishes.data.model.settings

import com.alrerex.giftwishes.data.entity.AppVersion

import io.reactivex.Single

import retrofit2.http.GET

interface SettingsService {

    @GET("/api/v1/settings/force_update")
    fun getAppVersion(): Single<AppVersion>
}
