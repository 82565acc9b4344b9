/*
 * Holds a reply carrying a required success flag plus optional like and dislike states and counts,
 * file details, rank points and an error.
 */
package com.example.postawklocka.data

/**
 * Every field except success defaults to null, so a reply holding only some values can still be
 * built.
 */
data class LikeResponse(
    val success: Boolean,
    val liked: Boolean? = null,
    val likes: Int? = null,
    val disliked: Boolean? = null,
    val dislikes: Int? = null,
    val url: String? = null,
    val filename: String? = null,
    val error: String? = null,
    val points_earned: Int? = null,
    val rank_points: Int? = null,
    val got_rank: String? = null,
    val new_rank: String? = null
)
