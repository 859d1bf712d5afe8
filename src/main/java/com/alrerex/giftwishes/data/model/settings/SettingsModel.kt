/*
 * Fetches the force-update AppVersion from SettingsService and passes it through BaseModel's
 * checkApiErrorSingle, then applySchedulers; the model holds no state and does nothing else.
 */
package com.alrerex.giftwishes.data.model.settings

import com.alrerex.giftwishes.data.entity.AppVersion
import com.alrerex.giftwishes.data.model.BaseModel
import com.alrerex.giftwishes.utils.extensions.applySchedulers

import io.reactivex.Single

import javax.inject.Inject

class SettingsModel @Inject constructor(private val service: SettingsService) : BaseModel() {

    fun getAppVersion(): Single<AppVersion> {
        return service.getAppVersion()
                .checkApiErrorSingle()
                .applySchedulers()
    }
}
