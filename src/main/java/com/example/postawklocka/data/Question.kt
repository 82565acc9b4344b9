/*
 * Pairs a question's id with its text, which is held in pytanie.
 */
package com.example.postawklocka.data

data class Question(
    val id: String,
    val pytanie: String
)
