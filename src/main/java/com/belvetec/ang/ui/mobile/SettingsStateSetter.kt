/*
 * Stores values from settings UI callbacks into one captured MutableState. The Byte code chosen at
 * construction decides how each incoming value is handled. Most codes cast the argument to
 * Boolean, String or LayoutCoordinates and assign it. A few codes instead call a function held in
 * the state or unpack an activity result. The state is shared with the composable that built the
 * setter, so its readers see every assignment.
 */
package com.belvetec.ang.ui.mobile

import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

class SettingsStateSetter(private val state: MutableState<Any?>, private val classId: Byte) : (Any?) -> Any
{
   @Suppress("UNCHECKED_CAST")
   override fun invoke(param: Any?): Any {
   when(classId)

   {
        0.toByte() -> state.value = param as Boolean

        // Here the state holds a (Float) -> Number function instead of data: it is called with the
        // argument and the result is converted to Float, so a function that doubles its input
        // turns 1.5f into 3.0f. This is the only code that returns something other than Unit.
        1.toByte()            -> return (state.value as (Float) -> Number)(param as Float).toFloat()

        2.toByte()                                 -> (state.value as (Offset) -> Any?)(param as Offset)

        3.toByte()                  -> state.value = param as LayoutCoordinates
        4.toByte()                 -> state.value = param as LayoutCoordinates
        5.toByte()                  -> state.value = param as LayoutCoordinates

        6.toByte() -> state.value = param as String
        7.toByte()         -> state.value = param as String
        8.toByte()    -> state.value = param as Boolean

        9.toByte()     -> state.value = param as String
        10.toByte()        -> state.value = param as String

        11.toByte()          -> state.value = param as String

        12.toByte()     -> state.value = param as String

        13.toByte()             -> state.value = param as String
        14.toByte()            -> state.value = param as String
        // Only an OK result changes the state: the package names from the selected_packages extra
        // are joined with commas, so [a, b] becomes "a,b". A cancelled result keeps the previous
        // value.
        15.toByte()                        -> if ((param as ActivityResult).resultCode == android.app.Activity.RESULT_OK) {
            val selectedPackageNames: MutableList<String> =
                (param as ActivityResult).data?.getStringArrayListExtra("selected_packages")
                    ?: mutableListOf()
            state.value = selectedPackageNames.joinToString(",")
        }

        16.toByte()       -> state.value = param as Boolean
        17.toByte()       -> state.value = param as Boolean
        18.toByte()            -> state.value = param as Boolean
        19.toByte()               -> state.value = param as String

        20.toByte() -> state.value = param as Boolean

        21.toByte()          -> state.value = param as String

        22.toByte()                       -> state.value = param as String

        23.toByte()          -> state.value = param as String
        24.toByte()         -> state.value = param as String
        25.toByte()         -> state.value = param as Boolean

        26.toByte()        -> state.value = param as String
        27.toByte()    -> state.value = param as Boolean
        28.toByte()            -> state.value = param as Boolean
        else                       -> state.value = param as Boolean
    }
   return Unit
   }
}
