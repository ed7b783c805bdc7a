/*
 * Runtime permissions the app asks for, with their Android permission names.
 */
package com.belvetec.ang.enums

enum class PermissionType(val permission: String) {
    CAMERA("android.permission.CAMERA"),
}
