package com.example.postawklocka.data

/**
 * Result of daily_login.php: the day of the 7-day cycle and the week, with the points the login
 * earned (0 when today was already counted).
 */
data class DailyLoginResponse(
    val success: Boolean,
    val day_in_cycle: Int? = null,
    val week_number: Int? = null,
    val points_earned: Int? = null,
    val rank_points: Int? = null,
    val got_rank: String? = null
)
