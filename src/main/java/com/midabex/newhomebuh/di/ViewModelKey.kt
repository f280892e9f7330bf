/*
 * Dagger map key that lets @IntoMap provider functions be keyed by a class.
 */
package com.midabex.newhomebuh.di

import dagger.MapKey
import kotlin.annotation.MustBeDocumented
import kotlin.reflect.KClass

@MapKey
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)

annotation class ViewModelKey(val value: KClass<*>)
