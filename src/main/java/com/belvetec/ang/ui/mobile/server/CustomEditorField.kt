/*
 * The two fields of the custom-config editor that can hold focus, so that focus can be given back
 * to the one the user left after the screen is recreated.
 */
package com.belvetec.ang.ui.mobile.server

enum class CustomEditorField { Remarks, Json }
