/*
 * Carries the result of saving an opinion; every field but success has a default, so only success
 * must be given.
 */
package com.example.postawklocka.data

data class SaveOpinionResponse(
    val success: Boolean,
    val edited: Boolean = false,
    val average_rating: Double = 0.0,
    val error: String? = null,
    val opinion_id: Int? = null,
    val rank_points: Int? = null,
    val points_earned: Int? = null
)
