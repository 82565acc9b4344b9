/*
 * Holds one ranking row with nullable fields; counts are strings, points an integer.
 */
package com.example.postawklocka.data

data class RankingEntry(
    val u_username: String?,
    val opinions_count: String?,
    val pois_count: String?,
    val rank_points: Int?,
    val got_rank: String?
)
