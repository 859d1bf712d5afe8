/*
 * Process-wide SingleLiveData channels shared between screens. Both are vars, so reassigning one
 * leaves existing observers on the old instance.
 */
package com.alrerex.giftwishes.ui.main.myEvents

import androidx.lifecycle.MutableLiveData

import com.alrerex.giftwishes.utils.SingleLiveData

object MyEventsGlobal {
    var updateUserName: MutableLiveData<Boolean> = SingleLiveData()
    var updateUserAvatar: MutableLiveData<String> = SingleLiveData()
}
