package com.alrerex.giftwishes.di.qualifier

import javax.inject.Qualifier

/**
 * Marks the application Context binding (not an Activity context).
 */
@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationContext
