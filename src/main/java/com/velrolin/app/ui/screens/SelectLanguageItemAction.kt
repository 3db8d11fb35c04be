/*
 * Sets the pending language choice to this item's code; nothing is saved or applied here.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState

internal class SelectLanguageItemAction(

    private val code: String,

    private val tempLanguage: MutableState<String>,

) : () -> Unit {

    override fun invoke() {
        tempLanguage.value = code
    }

}
