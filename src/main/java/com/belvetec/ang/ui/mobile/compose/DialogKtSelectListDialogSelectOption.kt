/*
 * Passes a captured option to the selection callback when invoked; both class ids behave the same.
 */
package com.belvetec.ang.ui.mobile.compose

class DialogKtSelectListDialogSelectOption : Function0<Any?> {
    // Selects which merged lambda body runs; both report the option as selected.
    @JvmField val classId: Byte
    @JvmField val onSelected: Function1<Any?, Any?>
    @JvmField val option: Any?

    constructor(classId: Byte, option: Any?, onSelected: Function1<Any?, Any?>) {
        this.classId = classId
        this.onSelected = onSelected
        this.option = option
    }

    /**
     * The result is always Unit, and the callback's own return value is discarded.
     */
    override fun invoke(): Any? {
        when (classId.toInt()) {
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
