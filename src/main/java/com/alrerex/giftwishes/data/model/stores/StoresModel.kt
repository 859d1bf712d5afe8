/*
 * Fetches the store list for a country code through StoresService, keeps only the stores field of
 * the response, then runs it through checkApiErrorSingle and applySchedulers.
 */
package com.alrerex.giftwishes.data.model.stores

import com.alrerex.giftwishes.data.entity.Store
import com.alrerex.giftwishes.data.model.BaseModel
import com.alrerex.giftwishes.utils.extensions.applySchedulers
import io.reactivex.Single
import javax.inject.Inject

class StoresModel @Inject constructor(
    private val service: StoresService
) : BaseModel() {

    fun getStores(countryCode: String): Single<List<Store>> {
        return service.getStores(countryCode)
            .map { it.stores }
            .checkApiErrorSingle()
            .applySchedulers()
    }
}
