/*
 * Binds one cast member to a selection handler as a zero-argument click callback.
 */
package com.evlavia.app.ui.movies

import com.evlavia.app.data.model.TmdbCastMember

internal class ActorClickAction(
        private val onActorSelected: (Int, String, String?) -> Unit,
        private val actor: TmdbCastMember
) : () -> Unit {
    override fun invoke() {
        // A null name is passed on as an empty string.
        onActorSelected(actor.id, actor.name ?: "", actor.profilePath)
    }

}
