/*
 * Root composable that builds the app's navigation graph and lays a message dialog over whatever
 * screen is showing. It remembers one NavController and passes it to each screen helper, so every
 * screen navigates within the same graph. It also fetches a MessagingViewModel, starts its polling
 * once, and watches its uiState. A dialog appears whenever that state holds a pending message.
 */
package com.evlavia.app.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.evlavia.app.ui.messaging.MessagingViewModel
import com.evlavia.app.ui.theme.XuiRed

@Composable
fun AppNavGraph() {
    // The controller is remembered across recompositions, so the back stack survives them, and
    // every route below shares this one instance.
    val navController = rememberNavController()
    // Requested outside NavHost, so the ViewModel is scoped to the host owner rather than to a
    // single route's back stack entry; the same instance and its polling live on while the user
    // moves between screens.
    val messagingViewModel: MessagingViewModel = hiltViewModel()
    // The `by` delegate reads the latest emitted state, so each new uiState recomposes this
    // function and can show or hide the dialog.
    val messagingState by messagingViewModel.uiState.collectAsState()

    // The Unit key runs startPolling once when AppNavGraph enters composition; later
    // recompositions do not run it again.
    LaunchedEffect(Unit) {
        messagingViewModel.startPolling()
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Every launch opens on "login"; navigate calls elsewhere must use these exact route
        // strings and patterns.
        NavHost(navController = navController, startDestination = "login") {
            composable("login") { loginScreen(navController = navController) }
            composable("home") { homeScreen(navController = navController) }
            composable("live") { liveScreen(navController = navController) }
            composable("movies") { moviesScreen(navController = navController) }
            composable("series") { seriesScreen(navController = navController) }
            // All three values are path segments, so a caller builds a route such as
            // "category_grid/12/Action/movie", and each placeholder name must match its
            // navArgument name.
            composable(
                "category_grid/{categoryId}/{categoryName}/{contentType}",
                arguments = listOf(
                    navArgument("categoryId") { categoryIdArgument() },
                    navArgument("categoryName") { categoryNameArgument() },
                    navArgument("contentType") { contentTypeArgument() },
                ),
            ) { categoryGridScreen(navController = navController) }
            // Shares streamIdArgument with the player route, so both routes read streamId the same
            // way.
            composable(
                "movie_detail/{streamId}",
                arguments = listOf(navArgument("streamId") { streamIdArgument() }),
            ) { movieDetailScreen(navController = navController) }
            composable(
                "series_detail/{seriesId}",
                arguments = listOf(navArgument("seriesId") { seriesIdArgument() }),
            ) { seriesDetailScreen(navController = navController) }
            composable("search") { searchScreen(navController = navController) }
            // profilePath is passed as a query parameter after the two path segments, e.g.
            // "actor_filmography/42/Name?profilePath=x".
            composable(
                "actor_filmography/{actorId}/{actorName}?profilePath={profilePath}",
                arguments = listOf(
                    navArgument("actorId") { actorIdArgument() },
                    navArgument("actorName") { actorNameArgument() },
                    navArgument("profilePath") { profilePathArgument() },
                ),
            ) { actorFilmographyScreen(navController = navController) }
            composable("favorites") { favoritesScreen(navController = navController) }
            composable("update") { updateScreen(navController = navController) }
            composable("settings") { settingsScreen(navController = navController) }
            composable("adult") { adultScreen(navController = navController) }
            composable("kids") { kidsScreen(navController = navController) }
            // Mixes two path segments with a parentId query parameter, following the same pattern
            // as the actor route.
            composable(
                "player/{streamId}/{type}?parentId={parentId}",
                arguments = listOf(
                    navArgument("streamId") { streamIdArgument() },
                    navArgument("type") { typeArgument() },
                    navArgument("parentId") { parentIdArgument() },
                ),
            ) { playerScreen(navController = navController) }
        }

        // Global messaging dialog — shown above all screens
        val msg = messagingState.pendingMessage
        // The dialog stays composed only while pendingMessage is non-null. Back, an outside tap
        // and the button all call dismissMessage, so the dialog closes only when that call changes
        // the state.
        if (msg != null) {
            AlertDialog(
                onDismissRequest = { messagingViewModel.dismissMessage() },
                title = { dialogTitle() },
                text = {
                    Text(
                        text = msg.message,
                        fontSize = 15.sp,
                        textAlign = TextAlign.Start,
                    )
                },
                confirmButton = {
                    Button(
                        onClick = { messagingViewModel.dismissMessage() },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = XuiRed,
                        ),
                    ) {
                        // The confirm button's label comes from this helper, while the colours
                        // above are fixed values.
                        dismissButtonLabel()
                    }
                },
                containerColor = Color(0xFF1E1E1E),
                titleContentColor = Color.White,
                textContentColor = Color(0xFFDDDDDD),
                shape = RoundedCornerShape(12.dp),
            )
        }
    }
}
