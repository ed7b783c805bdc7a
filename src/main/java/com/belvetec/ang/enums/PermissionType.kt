/*
 * Runtime permissions the app asks for, with their Android permission names.
 */
package com.belvetec.ang.enums

enum class PermissionType(val permission: String) {
    CAMERA("android.permission.CAMERA"),
    POST_NOTIFICATIONS("android.permission.POST_NOTIFICATIONS"),
    ACCESS_LOCAL_NETWORK("android.permission.ACCESS_LOCAL_NETWORK"),
}
