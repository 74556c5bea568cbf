/*
 * Wraps one private preferences file for reading and writing strings. getInstance builds a new
 * wrapper on each call, and every wrapper opens the same file through the application context.
 */
package com.example.yunmeibao.yunmeibao.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * String values kept in the app's SharedPreferences file.
 */
class SharedPreferenceUtil private constructor(context: Context) {

    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun getString(key: String, defaultValue: String): String {
        // The Elvis operator covers a null from the platform call, so the result is never null.
        return preferences.getString(key, defaultValue) ?: defaultValue
    }

    fun saveString(key: String, value: String) {
        // apply writes to disk in the background; a read right afterwards already sees the new
        // value from memory.
        preferences.edit().putString(key, value).apply()
    }

    companion object {
        private const val FILE_NAME = "yunmeibao_config"

        /**
         * This is not cached: each call creates a new wrapper over the same file.
         */
        fun getInstance(context: Context): SharedPreferenceUtil = SharedPreferenceUtil(context)
    }
}
