/*
 * Provides app-wide storage to Hilt's singleton component: one Room database and one
 * SessionPreferences, each built once from the application context. The DAO providers are
 * unscoped, so each injection point asks the shared database for its DAO again. That means every
 * DAO works against the same database file.
 */
package com.evlavia.app.di

import android.content.Context
import androidx.room.Room
import com.evlavia.app.data.local.AppDatabase
import com.evlavia.app.data.local.FavoriteDao
import com.evlavia.app.data.local.ParentalDao
import com.evlavia.app.data.local.WatchHistoryDao
import com.evlavia.app.data.preferences.SessionPreferences
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase {
        // With destructive fallback, a schema version change that has no migration makes Room drop
        // and recreate the tables, so stored favorites, parental settings and history are lost.
        return Room.databaseBuilder(context, AppDatabase::class.java, "evlavia.db")
            .fallbackToDestructiveMigration()
            .build()
    }

    @Provides
    fun provideFavoriteDao(database: AppDatabase): FavoriteDao = database.favoriteDao()

    @Provides
    fun provideParentalDao(database: AppDatabase): ParentalDao = database.parentalDao()

    @Provides
    fun provideWatchHistoryDao(database: AppDatabase): WatchHistoryDao = database.watchHistoryDao()

    @Provides
    @Singleton
    fun provideSessionPreferences(@ApplicationContext context: Context): SessionPreferences {
        return SessionPreferences(context)
    }
}
