package com.example.postawklocka

import android.widget.TextView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start (stubs/start.sh): the app from SplashActivity to MainActivity in Robolectric,
 * against the backend stand-in, printing what the main screen shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
class StartAplikacji {
    @Test
    fun start() {
        val main = Pomoc.uruchom()
        fun t(id: Int) = main.findViewById<TextView>(id)!!.text
        println("postaw.klocka: ${main.javaClass.simpleName} against ${Pomoc.backend()}")
        println("  top bar points: ${t(R.id.textTopBarPunkty)}; account: ${t(R.id.textNavNick)}")
        println("  points on the map: ${AppData.pois.size}")
        AppData.pois.forEach { println("    ${it.id} ${it.nazwa} (type ${it.typ}, rating ${it.averageRating})") }
    }
}
