package com.alrerex.giftwishes.profile

import android.os.Looper
import android.view.ViewGroup
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.main.MainActivity
import com.alrerex.giftwishes.ui.main.profile.ProfileFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Shadows.shadowOf

/** Taps the profile item (the last one) of Main's bottom navigation and returns the profile tab. */
fun MainActivity.tapProfileTab(): ProfileFragment {
    val items = findViewById<BottomNavigationView>(R.id.bottomNavigation).getChildAt(0) as ViewGroup
    items.getChildAt(items.childCount - 1).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    return supportFragmentManager.findFragmentById(R.id.container) as ProfileFragment
}
