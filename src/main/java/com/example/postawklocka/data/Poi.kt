/*
 * Describes one point of interest read from JSON with Gson. @SerializedName binds the snake_case
 * keys lat_gps, long_gps, average_rating and last_seen_at, while every other key must match its
 * property name.
 */
package com.example.postawklocka.data

import com.google.gson.annotations.SerializedName

/**
 * The first six fields are required. The status fields, the Comment list and the ratings q1 to q15
 * are nullable and default to null.
 */
data class Poi(
    val id: String,
    val nazwa: String,
    @SerializedName("lat_gps") val lat: Double,
    @SerializedName("long_gps") val lng: Double,
    val typ: Int,
    @SerializedName("average_rating") val averageRating: Double,
    val confirmed: String? = null,
    val status: String? = null,
    val date: String? = null,
    @SerializedName("last_seen_at") val lastSeenAt: String? = null,
    val komentarze: List<Comment>? = null,

    // Pola dla ocen (mogą być puste)
    val q1: Double? = null,
    val q2: Double? = null,
    val q3: Double? = null,
    val q4: Double? = null,
    val q5: Double? = null,
    val q6: Double? = null,
    val q7: Double? = null,
    val q8: Double? = null,
    val q9: Double? = null,
    val q10: Double? = null,
    val q11: Double? = null,
    val q12: Double? = null,
    val q13: Double? = null,
    val q14: Double? = null,
    val q15: Double? = null
)
