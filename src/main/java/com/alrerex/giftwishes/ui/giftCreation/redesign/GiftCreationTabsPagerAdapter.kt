/*
 * Supplies the two pages of the gift form by reusing event-creation step fragments: position 0
 * gets step 2 and every other position gets step 3.
 */
package com.alrerex.giftwishes.ui.giftCreation.redesign

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.alrerex.giftwishes.ui.eventCreation.redesign.EventCreationStep2Fragment
import com.alrerex.giftwishes.ui.eventCreation.redesign.EventCreationStep3Fragment

/**
 * Only the visible page is resumed, while the other is held at STARTED.
 */
class GiftCreationTabsPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> EventCreationStep2Fragment.newInstance()
            else -> EventCreationStep3Fragment.newInstance()
        }
    }

    override fun getCount(): Int {
        return 2
    }

}
