/*
 * Qualifier annotation that lets injection choose among several Retrofit bindings.
 */
package com.evlavia.app.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class PanelRetrofit
