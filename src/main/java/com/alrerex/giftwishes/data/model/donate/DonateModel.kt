/*
 * Wraps DonateService for listing and creating donations. Each call unwraps the entity from its
 * response envelope and then applies the inherited error check and applySchedulers, so callers
 * receive plain Donation values.
 */
package com.alrerex.giftwishes.data.model.donate

import com.alrerex.giftwishes.data.entity.Donation
import com.alrerex.giftwishes.data.model.BaseModel
import com.alrerex.giftwishes.data.network.request.CreateDonateRequest
import com.alrerex.giftwishes.utils.extensions.applySchedulers
import io.reactivex.Single
import javax.inject.Inject

class DonateModel @Inject constructor(private val service: DonateService): BaseModel() {

    fun getDonations(): Single<List<Donation>>{
        return service.getDonations()
            .map { it.donations }
            .checkApiErrorSingle()
            .applySchedulers()
    }

    fun createDonate(createDonateRequest: CreateDonateRequest): Single<Donation> {
        // The created Donation is taken out of the DonationResponse before the error check runs.
        return service.createDonate(createDonateRequest)
            .map { it.donation }
            .checkApiErrorSingle()
            .applySchedulers()
    }
}
