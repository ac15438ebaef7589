/*
 * Where the splash screen sends the user, LOADING until decided.
 */
package com.evlavia.app.ui.splash

enum class SplashDestination {
    LOADING,
    HOME,
    LOGIN
}
