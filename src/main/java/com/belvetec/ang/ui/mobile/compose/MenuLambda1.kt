/*
 * Pairs a one-argument function with its argument so the pair can run later as a no-argument
 * callback.
 */
package com.belvetec.ang.ui.mobile.compose

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

class MenuLambda1 : Function0<Any> {
    val function: Function1<Any?, Any?>
    val arg: Any?
    val classId: Byte

    /**
     * Every classId takes the same path, and the function's result is discarded in favour of Unit.
     */
    override fun invoke(): Any {
        when (this.classId.toInt()) {
            0 -> function.invoke(arg)
            else -> function.invoke(arg)
        }
        return Unit
    }

    constructor(classId: Byte, arg: Any?, function: Function1<Any?, Any?>) {
        this.classId = classId
        this.arg = arg
        this.function = function
    }
}
