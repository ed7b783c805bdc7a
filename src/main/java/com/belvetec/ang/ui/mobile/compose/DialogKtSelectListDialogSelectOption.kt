/*
 * Passes a captured option to the selection callback when invoked; both class ids behave the same.
 */
package com.belvetec.ang.ui.mobile.compose

class DialogKtSelectListDialogSelectOption : Function0<Any?> {
    // Selects which merged lambda body runs; both report the option as selected.
    @JvmField val `$r8$classId`: Byte
    @JvmField val `$onSelected`: Function1<Any?, Any?>
    @JvmField val `$option`: Any?

    constructor(classId: Byte, option: Any?, onSelected: Function1<Any?, Any?>) {
        `$r8$classId` = classId
        `$onSelected` = onSelected
        `$option` = option
    }

    /**
     * The result is always Unit, and the callback's own return value is discarded.
     */
    override fun invoke(): Any? {
        val option = `$option`
        val onSelected = `$onSelected`
        when (`$r8$classId`.toInt()) {
            0 -> {
                onSelected.invoke(option)
                return Unit
            }
            else -> {
                onSelected.invoke(option)
                return Unit
            }
        }
    }
}
