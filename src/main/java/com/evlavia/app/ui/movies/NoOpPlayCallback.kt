/*
 * Play callback that accepts all three arguments and does nothing.
 */
package com.evlavia.app.ui.movies

internal class NoOpPlayCallback : (Int, String, String?) -> Unit {
    override fun invoke(index: Int, playlistKey: String, name: String?) {}

}
