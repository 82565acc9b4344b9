package com.example.postawklocka.data

/**
 * The user's own opinion of a point, as get_my_opinion.php returns it (no body when there is
 * none). Answers that were not given are null; binary questions hold 0 or 1.
 */
data class MyOpinionResponse(
    val q1: Int? = null,
    val q2: Int? = null,
    val q3: Int? = null,
    val q4: Int? = null,
    val q5: Int? = null,
    val q6: Int? = null,
    val q7: Int? = null,
    val q8: Int? = null,
    val q9: Int? = null,
    val q10: Int? = null,
    val q11: Int? = null,
    val q12: Int? = null,
    val q13: Int? = null,
    val q14: Int? = null,
    val q15: Int? = null,
    val komentarz: String? = null
)
