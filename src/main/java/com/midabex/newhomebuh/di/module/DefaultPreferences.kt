/*
 * Qualifier annotation that separates one binding from others of the same type.
 */
package com.midabex.newhomebuh.di.module

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultPreferences
