/*
 * Supplies the three event-creation step fragments to a pager, building a new instance on every
 * getItem call. Only the visible page is resumed, and any position outside 0..2 falls back to the
 * step 3 fragment.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class EventCreationTabsPagerAdapter(fragmentManager: FragmentManager)
    : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = 3

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> EventCreationStep1Fragment.newInstance()
        1 -> EventCreationStep2Fragment.newInstance()
        2 -> EventCreationStep3Fragment.newInstance()
        else -> EventCreationStep3Fragment.newInstance()
    }
}
