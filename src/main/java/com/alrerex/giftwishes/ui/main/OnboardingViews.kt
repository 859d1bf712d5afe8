/*
 * Fixed set of onboarding screen identifiers, whose declaration order gives each ordinal.
 */
package com.alrerex.giftwishes.ui.main

enum class OnboardingViews {
    FRIENDS_EVENTS, MY_EVENTS, CHAT, FRIENDS, PROFILE, EVENT_CREATED
}
