/*
 * Hilt-injected activity that calls the superclass creation first and then sets its Compose
 * content to the app theme wrapping the navigation graph; it keeps no state of its own.
 */
package com.evlavia.app.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.evlavia.app.navigation.AppNavGraph
import com.evlavia.app.ui.theme.EvlaViaTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { EvlaViaTheme { AppNavGraph() } }
    }
}
