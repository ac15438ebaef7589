package com.evlavia.app.data.repository

import android.util.Log
import com.evlavia.app.data.api.PanelApiService
import com.evlavia.app.data.model.RemoteConfigData
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Repositorio de configuración remota.
 * Obtiene la config del Panel Web (server URL, credenciales por defecto, mantenimiento).
 */
@Singleton
class RemoteConfigRepository @Inject constructor(
    private val panelApi: PanelApiService
) {
    var cachedConfig: RemoteConfigData? = null
        private set

    /**
     * Obtiene la configuración remota del panel.
     * Cachea el resultado para no hacer requests repetidos.
     */
    suspend fun fetchConfig(forceRefresh: Boolean = false): Result<RemoteConfigData> {
        // Without forceRefresh, a cached config skips the request. A failed fetch leaves any
        // earlier cache in place.
        if (!forceRefresh && cachedConfig != null) {
            return Result.success(cachedConfig!!)
        }
        return runCatching {
            val response = panelApi.getConfig()
            // The cache is updated only when the status is "ok" and data is present. Any other
            // reply becomes a failure.
            if (response.status == "ok" && response.data != null) {
                cachedConfig = response.data
                response.data
            } else {
                throw IllegalStateException("Panel respondió con error")
            }
        }.onFailure { e ->
            Log.e("RemoteConfig", "Error obteniendo config del panel", e)
        }
    }

    /**
     * Before the first successful fetch, these read as null, null, null, false and "".
     */
    val cachedServerUrl: String? get() = cachedConfig?.serverUrl
    val cachedDefaultUser: String? get() = cachedConfig?.defaultUser
    val cachedDefaultPass: String? get() = cachedConfig?.defaultPass
    val isMaintenance: Boolean get() = cachedConfig?.maintenance ?: false
    val message: String get() = cachedConfig?.message ?: ""
}
