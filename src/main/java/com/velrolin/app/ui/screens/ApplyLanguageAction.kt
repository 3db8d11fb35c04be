/*
 * Commits the language picked in the dialog. It copies the pending choice in tempLanguage into
 * appLanguage, saves it to shared preferences and, in a coroutine, through the app's preferences
 * object, then closes the dialog and recreates the activity.
 */
package com.velrolin.app.ui.screens

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import com.velrolin.app.VelroLinApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ApplyLanguageAction(

    private val context: Context,

    private val scope: CoroutineScope,

    private val tempLanguage: MutableState<String>,

    private val appLanguage: MutableState<String>,

    private val showLanguageDialog: MutableState<Boolean>,

) : () -> Unit {

    override fun invoke() {
        appLanguage.value = tempLanguage.value

        // commit() writes synchronously, so the value is stored before recreate() restarts the
        // activity.
        context.getSharedPreferences("velrolin_settings", Context.MODE_PRIVATE)
                .edit().putString("app_language", tempLanguage.value).commit()

        // The coroutine reads tempLanguage when it runs, not when it is launched.
        scope.launch {
            (context.applicationContext as VelroLinApp).preferences.setLanguage(
                    tempLanguage.value,
            )
        }

        showLanguageDialog.value = false

        // Recreate the activity so the new language takes effect
        (context as? Activity)?.recreate()
    }

}
