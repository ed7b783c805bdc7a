/*
 * Assigns settings-setup UI values to one captured MutableState, and the Byte code given at
 * construction decides whether the argument is read as Boolean or String. Every code ends in a
 * plain assignment. Codes 16 and 27 also call SettingsChangeManager.makeSetupGroupTab() after
 * storing the Boolean. Codes above 28 fall to the else branch and are treated as Boolean.
 */
package com.belvetec.ang.ui.mobile

import androidx.compose.runtime.MutableState
import com.belvetec.ang.handler.SettingsChangeManager

/**
 * classId is fixed for each instance, so a setter always casts the same way, and a value of the
 * other type throws ClassCastException at the cast.
 */
class SettingsSetupStateSetter(private val state: MutableState<Any?>, private val classId: Byte) : (Any?) -> Unit
{
   override fun invoke(param: Any?) {
   when(classId)

   {
        0.toByte() -> state.value = param as Boolean
        1.toByte() -> state.value = param as Boolean

        2.toByte()      -> state.value = param as String
        3.toByte()             -> state.value = param as String
        4.toByte()        -> state.value = param as String
        5.toByte()   -> state.value = param as Boolean

        6.toByte()       -> state.value = param as Boolean
        7.toByte()            -> state.value = param as String

        8.toByte()              -> state.value = param as String
        9.toByte()           -> state.value = param as Boolean
        10.toByte() -> state.value = param as Boolean
        11.toByte()            -> state.value = param as Boolean
        12.toByte() -> state.value = param as String

        13.toByte()                   -> state.value = param as String
        14.toByte()                          -> state.value = param as String
        15.toByte()                   -> state.value = param as String
        // Stores the flag first and then calls makeSetupGroupTab(); code 27 repeats the same two
        // steps in the same order.
        16.toByte()                 -> {
            state.value = param as Boolean
            SettingsChangeManager.makeSetupGroupTab()
        }
        17.toByte() -> state.value = param as Boolean
        18.toByte() -> state.value = param as Boolean
        19.toByte()                     -> state.value = param as String
        20.toByte()              -> state.value = param as String
        21.toByte()             -> state.value = param as String
        22.toByte()               -> state.value = param as Boolean

        23.toByte()             -> state.value = param as Boolean
        24.toByte()             -> state.value = param as String

        25.toByte()                   -> state.value = param as String

        26.toByte()                  -> state.value = param as String
        27.toByte()     -> {
            state.value = param as Boolean
            SettingsChangeManager.makeSetupGroupTab()
        }
        28.toByte()     -> state.value = param as String
        else -> state.value = param as Boolean
    }
   }
}
