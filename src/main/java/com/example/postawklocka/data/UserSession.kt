/*
 * Persists the signed-in user's identity, tokens, rank and login-cycle counters in one private
 * SharedPreferences file through a singleton. init must run before any property is used: until
 * then prefs is null, so getters return null (the two login counters return 0) and setters
 * silently do nothing. Each setter writes asynchronously with apply. isLoggedIn depends only on a
 * stored user id, and logout clears every key.
 */
package com.example.postawklocka.data

import android.content.Context
import android.content.SharedPreferences

object UserSession {
    private const val PREFS_NAME = "user_session"
    private const val KEY_USER_ID = "user_id"
    private const val KEY_NICKNAME = "nickname"
    private const val KEY_ID_TOKEN = "id_token"
    private const val KEY_AUTH_TOKEN = "auth_token"
    private const val KEY_AVATAR = "avatar_url"
    private const val KEY_RANK_POINTS = "rank_points"
    private const val KEY_GOT_RANK = "got_rank"
    private const val KEY_DAY_IN_CYCLE = "login_day_in_cycle"
    private const val KEY_WEEK_NUMBER = "login_week_number"

    private var prefs: SharedPreferences? = null

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    var userId: String?
        get() = prefs?.getString(KEY_USER_ID, null)
        set(value) { prefs?.edit()?.putString(KEY_USER_ID, value)?.apply() }

    var nickname: String?
        get() = prefs?.getString(KEY_NICKNAME, null)
        set(value) { prefs?.edit()?.putString(KEY_NICKNAME, value)?.apply() }

    var idToken: String?
        get() = prefs?.getString(KEY_ID_TOKEN, null)
        set(value) { prefs?.edit()?.putString(KEY_ID_TOKEN, value)?.apply() }

    var authToken: String?
        get() = prefs?.getString(KEY_AUTH_TOKEN, null)
        set(value) { prefs?.edit()?.putString(KEY_AUTH_TOKEN, value)?.apply() }

    var avatarUrl: String?
        get() = prefs?.getString(KEY_AVATAR, null)
        set(value) { prefs?.edit()?.putString(KEY_AVATAR, value)?.apply() }

    /**
     * Getter returns 0 when nothing is stored, and a null assignment is saved as 0, so this reads
     * null only before init.
     */
    var rankPoints: Int?
        get() = prefs?.getInt(KEY_RANK_POINTS, 0)
        set(value) { prefs?.edit()?.putInt(KEY_RANK_POINTS, value ?: 0)?.apply() }

    /**
     * Reads as Nowicjusz when no rank is stored, including after logout.
     */
    var gotRank: String?
        get() = prefs?.getString(KEY_GOT_RANK, "Nowicjusz")
        set(value) { prefs?.edit()?.putString(KEY_GOT_RANK, value)?.apply() }

    var loginDayInCycle: Int
        get() = prefs?.getInt(KEY_DAY_IN_CYCLE, 0) ?: 0
        set(value) { prefs?.edit()?.putInt(KEY_DAY_IN_CYCLE, value)?.apply() }

    var loginWeekNumber: Int
        get() = prefs?.getInt(KEY_WEEK_NUMBER, 0) ?: 0
        set(value) { prefs?.edit()?.putInt(KEY_WEEK_NUMBER, value)?.apply() }

    fun isLoggedIn(): Boolean = userId != null

    fun logout() {
        // Removes every key, so the login counters read 0 again and isLoggedIn becomes false.
        prefs?.edit()?.clear()?.apply()
    }
}
