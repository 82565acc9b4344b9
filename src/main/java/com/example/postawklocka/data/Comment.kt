package com.example.postawklocka.data

/**
 * One opinion with its comment, as getPoi.php lists it in Poi.komentarze; id is the opinion id
 * that like_opinion.php and dislike_opinion.php take.
 */
data class Comment(
    val id: String,
    val u_username: String?,
    val komentarz: String?,
    val date: String?,
    val likes: Int?,
    val dislikes: Int?
)
