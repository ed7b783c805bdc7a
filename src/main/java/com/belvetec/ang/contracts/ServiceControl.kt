/*
 * What CoreServiceManager needs from the running proxy service: the service itself and a way to
 * stop it, so stopping goes through the service's own cleanup.
 */
package com.belvetec.ang.contracts

import android.app.Service

interface ServiceControl {
    fun getService(): Service

    fun stopService()
}
