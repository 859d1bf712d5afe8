package com.alrerex.giftwishes.di.scope

import javax.inject.Scope

/**
 * One instance per PresentationComponent, i.e. per screen.
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class PresentationScope
