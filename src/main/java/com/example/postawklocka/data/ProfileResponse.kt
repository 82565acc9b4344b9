/*
 * Models a profile reply parsed by Gson: success is required, while nickname, rank and counts are
 * nullable and read from snake_case keys.
 */
package com.example.postawklocka.data

import com.google.gson.annotations.SerializedName

data class ProfileResponse(
    val success: Boolean,
    val nickname: String? = null,
    @SerializedName("got_rank") val gotRank: String? = null,
    @SerializedName("rank_points") val rankPoints: Int? = null,
    @SerializedName("opinions_count") val opinionsCount: Int? = null,
    @SerializedName("pois_count") val poisCount: Int? = null
)
