@file:JvmName("SingleClick")

package app.click

import android.view.View

/**
 * Kotlin form of SingleClickKt.setSingleClickListener: view.setSingleClickListener(interval, windowScope) { … }.
 */
fun View.setSingleClickListener(interval: Int? = null, windowScope: Boolean? = null, listener: View.OnClickListener?) =
    SingleClickKt.setSingleClickListener(this, interval, windowScope, listener)
