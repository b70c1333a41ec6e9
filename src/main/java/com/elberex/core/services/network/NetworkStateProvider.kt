/*
 * Reports whether the active network is connected; it gives false when there is no
 * ConnectivityManager or no active network.
 */
package com.elberex.core.services.network

import android.content.Context
import android.net.ConnectivityManager

class NetworkStateProvider(private val context: Context) {
    @Suppress("DEPRECATION")
    fun isConnected() = context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true
}
