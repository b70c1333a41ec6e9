/*
 * A javax.inject qualifier that separates bindings sharing the same type.
 */
package com.elberex.screens.android.di

import javax.inject.Qualifier

@Qualifier
annotation class AppContext
