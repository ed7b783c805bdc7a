/*
 * A server waiting for the user to confirm its deletion.
 */
package com.belvetec.ang.ui.mobile.main.component

data class ServerDeleteTarget(val guid: String, val remarks: String)
