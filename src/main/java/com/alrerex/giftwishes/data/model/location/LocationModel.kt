/*
 * Wraps LocationService's lookup for an IP string, passing the Single through BaseModel's
 * checkApiErrorSingle and then applySchedulers.
 */
package com.alrerex.giftwishes.data.model.location

import com.alrerex.giftwishes.data.model.BaseModel
import com.alrerex.giftwishes.utils.extensions.applySchedulers

import javax.inject.Inject

class LocationModel @Inject constructor(private val service: LocationService) : BaseModel() {

    fun getMyLocation(ip: String) = service.getMyLocation(ip).checkApiErrorSingle().applySchedulers()
}
