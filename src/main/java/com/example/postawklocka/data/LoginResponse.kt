package com.example.postawklocka.data

/**
 * Every field except success is nullable without a default, so each key may be absent from the
 * response and must be checked for null.
 */
data class LoginResponse(
    val success: Boolean,

    /// true = nowy użytkownik, false = znany
    val is_new: Boolean?,

    /// Id użytkownika
    val user_id: String?,

    val auth_token: String?,

    val nickname: String?,

    val avatar_url: String?,

    /// Aktualna liczba punktów rangi
    val rank_points: Int?,

    val got_rank: String?,

    val message: String?,

    val poi_id: Int?
)
