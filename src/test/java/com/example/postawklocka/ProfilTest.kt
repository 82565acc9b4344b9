/*
 * These tests check ProfileActivity: the nickname, rank band, progress bar and counts it shows,
 * and logging out from it. Rank text and progress come from UserSession.rankPoints, which is set
 * directly before each profile is built. The point and rating counts come from the server
 * asynchronously. After logout, pausing and resuming MainActivity through Pomoc.kontroler makes
 * the drawer show the logged-out header.
 */
package com.example.postawklocka

import android.view.View
import android.widget.ProgressBar

import com.example.postawklocka.Pomoc.czekaj
import com.example.postawklocka.Pomoc.tekst
import com.example.postawklocka.Pomoc.unikalny
import com.example.postawklocka.data.UserSession
import com.example.postawklocka.network.RetrofitClient

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** ProfileActivity, opened from the drawer. */
@RunWith(RobolectricTestRunner::class)
class ProfilTest {

    @Test
    fun profileShowsNickRankAndCountsAndLogsOut() {
        Pomoc.punkt(unikalny("P "))
        val main = Pomoc.uruchom()
        val nick = unikalny("Profil")
        Pomoc.zaloguj(main, nick)
        // One point of its own (15 rank points)
        RetrofitClient.api.dodajPunkt(UserSession.userId!!, UserSession.authToken!!, unikalny("Moj "), 1.0, 1.0, 1).execute()
        UserSession.rankPoints = 15

        main.findViewById<View>(R.id.btnGraOTron)!!.performClick()
        val profil = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals(nick, tekst(profil, R.id.textNick))
        assertEquals(profil.getString(R.string.ranga_got_namiestnik), tekst(profil, R.id.textRanga))
        // 15 of the 50 points needed for the next rank gives 15/50 = 30%.
        assertEquals(30, profil.findViewById<ProgressBar>(R.id.progressRanga)!!.progress)
        assertEquals(profil.getString(R.string.do_nastepnej_rangi, 15, 50), tekst(profil, R.id.textNastepnaRanga))
        // The point count is loaded from the server, so the test waits for it.
        czekaj { tekst(profil, R.id.textPunktCount) == "1" }
        assertEquals("0", tekst(profil, R.id.textOcenCount))

        profil.findViewById<View>(R.id.btnWyloguj)!!.performClick()
        assertTrue(profil.isFinishing)
        assertFalse(UserSession.isLoggedIn())
        // The drawer header is refreshed on resume, so the pause and resume cycle makes it show
        // the logged-out text.
        Pomoc.kontroler.pause().resume()
        assertEquals(main.getString(R.string.tap_to_login), tekst(main, R.id.textNavNick))
    }

    @Test
    fun rankBandsFollowThePoints() {
        Pomoc.punkt(unikalny("P "))
        Pomoc.uruchom()
        fun profil(punkty: Int): ProfileActivity {
            UserSession.rankPoints = punkty
            return Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        }
        val dziki = profil(100)
        assertEquals(dziki.getString(R.string.ranga_got_dziki), tekst(dziki, R.id.textRanga))
        assertEquals(49, dziki.findViewById<ProgressBar>(R.id.progressRanga)!!.progress)

        val lord = profil(301)
        assertEquals(lord.getString(R.string.ranga_got_lord), tekst(lord, R.id.textRanga))
        // 301 points is expected at the very start of the lord band, with zero progress.
        assertEquals(0, lord.findViewById<ProgressBar>(R.id.progressRanga)!!.progress)

        val najwyzsza = profil(700)
        assertEquals(najwyzsza.getString(R.string.ranga_got_pierworodny), tekst(najwyzsza, R.id.textRanga))
        // At the highest rank the bar is full, and the text shows the total points instead of the
        // distance to a next rank.
        assertEquals(100, najwyzsza.findViewById<ProgressBar>(R.id.progressRanga)!!.progress)
        assertEquals(najwyzsza.getString(R.string.najwyzsza_ranga_pkt, 700), tekst(najwyzsza, R.id.textNastepnaRanga))
    }
}
