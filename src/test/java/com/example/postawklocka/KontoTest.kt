/*
 * These tests cover the account features in MainActivity's drawer: signing in, choosing a
 * nickname, the daily login reward and the language switch. Sign-in goes through Pomoc's dialog
 * helpers, which type the account and then the nickname into the latest AlertDialog. czekaj then
 * idles the main looper until UserSession or the header text shows the result. Each test depends
 * on the session and the backend state left by the steps before it, so the order of the calls
 * matters.
 */
package com.example.postawklocka

import android.content.Context
import android.view.View

import com.example.postawklocka.Pomoc.czekaj
import com.example.postawklocka.Pomoc.odpowiedz
import com.example.postawklocka.Pomoc.tekst
import com.example.postawklocka.Pomoc.unikalny
import com.example.postawklocka.data.UserSession

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Sign-in, nickname, daily login and language in MainActivity's drawer. */
@RunWith(RobolectricTestRunner::class)
class KontoTest {

    @Test
    fun newUserSignsInThroughHeaderAndSetsNickname() {
        Pomoc.punkt(unikalny("P "))
        val main = Pomoc.uruchom()
        assertEquals(main.getString(R.string.tap_to_login), tekst(main, R.id.textNavNick))

        main.findViewById<View>(R.id.btnNavLogin)!!.performClick()
        odpowiedz(unikalny("ala") + "@example.com")
        // A nickname dialog appears only after the login call succeeds, so the test waits for both
        // the session and the dialog.
        czekaj { UserSession.isLoggedIn() && Pomoc.dialog().isShowing }
        // A two-letter nickname is too short, and the nickname dialog is left waiting for another
        // answer.
        odpowiedz("ab")
        assertEquals(main.getString(R.string.nick_za_krotki), Pomoc.toast())
        val nick = unikalny("Ala")
        odpowiedz(nick)

        czekaj { tekst(main, R.id.textNavNick) == nick }
        // A new account with zero points shows this first status in the header.
        assertEquals("Namiestnik", tekst(main, R.id.textNavStatus))
        assertTrue(UserSession.authToken!!.isNotEmpty())
        // The id token keeps the "standin:" prefix that the sign-in path put before the account.
        assertTrue(UserSession.idToken!!.startsWith("standin:"))
        // Logged in, the header opens the profile
        main.findViewById<View>(R.id.drawerHeader)!!.performClick()
        // Once a user is signed in, tapping the header opens ProfileActivity instead of the login
        // flow.
        assertEquals(ProfileActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun takenNicknameIsRefusedAndAskedAgain() {
        val zajety = unikalny("Zajety")
        Pomoc.uzytkownik(unikalny("bolek") + "@example.com", zajety)
        Pomoc.punkt(unikalny("P "))
        val main = Pomoc.uruchom()

        main.findViewById<View>(R.id.btnNavLogin)!!.performClick()
        odpowiedz(unikalny("lolek") + "@example.com")
        czekaj { UserSession.isLoggedIn() && Pomoc.dialog().isShowing }
        val pierwszy = Pomoc.dialog()
        // The uppercased name is still refused, so the taken-name check ignores case.
        odpowiedz(zajety.uppercase())

        czekaj { Pomoc.toast() == main.getString(R.string.nick_zajety) }
        // A new dialog object replaces the first one, so the user is asked again rather than shown
        // the old dialog.
        assertNotSame(pierwszy, Pomoc.dialog())
        assertTrue(Pomoc.dialog().isShowing)
        // A refused nickname is never stored in the session.
        assertEquals(null, UserSession.nickname)
    }

    @Test
    fun dailyLoginOnStartCountsTheDayAndShowsItsPoints() {
        Pomoc.punkt(unikalny("P "))
        val nick = unikalny("Codzienny")
        // The first launch only signs in. The second uruchom below is the start that counts the
        // daily login.
        Pomoc.zaloguj(Pomoc.uruchom(), nick)

        val main = Pomoc.uruchom()
        // On the first counted day the cycle is at day 1 of week 1, and the reward is one point,
        // shown as "+1".
        czekaj { UserSession.loginDayInCycle == 1 }
        assertEquals(1, UserSession.loginWeekNumber)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.pointsNotifCard)!!.visibility)
        assertEquals("+1", tekst(main, R.id.textNotifPoints))
        assertEquals(main.getString(R.string.streak_dzien_tydzien, 1, 1), tekst(main, R.id.textNavStreak))
        // The top-bar points arrive asynchronously after the reward, so the test waits for them.
        czekaj { tekst(main, R.id.textTopBarPunkty) == "1" }
        assertEquals(nick, tekst(main, R.id.textNavNick))
    }

    @Test
    fun languageToggleStoresTheOtherLanguageForEveryScreen() {
        Pomoc.punkt(unikalny("P "))
        val main = Pomoc.uruchom()
        // The default language here is English.
        assertEquals("Tap to log in", tekst(main, R.id.textNavNick))

        main.findViewById<View>(R.id.btnLangToggle)!!.performClick()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        // The toggle stores the other language code in the "app_prefs" preferences under
        // "language".
        assertEquals("pl", prefs.getString("language", null))

        // Only activities created after the toggle are checked, since they read the stored
        // language when they start.
        val znowu = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("Dotknij, aby się zalogować", tekst(znowu, R.id.textNavNick))
        val profil = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        assertEquals("Nieznany użytkownik", tekst(profil, R.id.textNick))
    }
}
