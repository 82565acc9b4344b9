package com.example.postawklocka

import com.example.postawklocka.data.Poi

/**
 * Points loaded by MainActivity from getPois, shared with the screens that work on the same list.
 */
object AppData {
    /**
     * Cleared and refilled by every successful getPois load in MainActivity. Added points are
     * appended, and new ratings replace the matching entry in place.
     */
    val pois: MutableList<Poi> = mutableListOf()
}
