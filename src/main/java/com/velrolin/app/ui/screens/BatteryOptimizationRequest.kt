/*
 * Adapts requestBatteryOptimization to a no-argument callback that runs with the held context.
 */
package com.velrolin.app.ui.screens

import android.content.Context

internal class BatteryOptimizationRequest(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        requestBatteryOptimization(context)
    }
}
