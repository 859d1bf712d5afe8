/*
 * Registers and updates the device record used for push notifications, packing udid, name,
 * platform and push token into the same CreateDeviceRequest for both calls.
 */
package com.alrerex.giftwishes.data.model.fcm

import com.alrerex.giftwishes.data.entity.Device
import com.alrerex.giftwishes.data.model.BaseModel
import com.alrerex.giftwishes.data.network.request.CreateDeviceRequest
import com.alrerex.giftwishes.utils.extensions.applySchedulers

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Inject

class DevicesModel @Inject constructor(private val service: DevicesService) : BaseModel() {

    fun createDevice(udid: String, name: String, platform: String, pushToken:String) : Single<Device> {
        return service
            .createDevice(CreateDeviceRequest(CreateDeviceRequest.Device(udid, name, platform, pushToken)))
            .map {it.device}
            .checkApiErrorSingle()
            .applySchedulers()
    }

    /**
     * The server record is addressed by deviceId in the path, while udid travels in the body. As a
     * Completable, this call reports only success or error, so no updated Device is returned.
     */
    fun updateDevice(udid: String, deviceId: Int, name: String, platform: String, pushToken:String) : Completable {
        return service
            .updateDevice(deviceId, CreateDeviceRequest(CreateDeviceRequest.Device(udid, name, platform, pushToken)))
            .checkApiErrorCompletable()
            .applySchedulers()
    }
}
