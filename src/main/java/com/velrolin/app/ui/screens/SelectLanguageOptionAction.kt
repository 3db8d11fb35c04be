/*
 * Overwrites the pending language with this option's code, leaving appLanguage and stored
 * preferences untouched.
 */
package com.velrolin.app.ui.screens

import androidx.compose.runtime.MutableState

internal class SelectLanguageOptionAction(

    private val code: String,

    private val tempLanguage: MutableState<String>,

) : () -> Unit {

    override fun invoke() {
        tempLanguage.value = code
    }

}
