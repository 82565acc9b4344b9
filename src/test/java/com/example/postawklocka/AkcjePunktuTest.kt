/*
 * Exercises the details-sheet actions of a MainActivity started with Pomoc.uruchom, using points
 * from Pomoc.punkt and live API calls through RetrofitClient. For comments, toi-toi confirmation
 * and reports, each test first clicks without a session to check the login toast. It then calls
 * Pomoc.zaloguj, clicks again and waits with czekaj until the reply reaches the views. Search uses
 * only the loaded AppData.pois list.
 */
package com.example.postawklocka

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.example.postawklocka.Pomoc.czekaj
import com.example.postawklocka.Pomoc.tekst
import com.example.postawklocka.Pomoc.unikalny
import com.example.postawklocka.network.RetrofitClient

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Comments, likes, toi-toi confirmation, report and search on MainActivity's details sheet. */
@RunWith(RobolectricTestRunner::class)
class AkcjePunktuTest {

    private fun otworz(main: MainActivity, id: String) {
        // Without the list's date, textPoiData fills only when getPoi's details have arrived
        main.navigujDoPoi(AppData.pois.first { it.id == id }.copy(date = null))
        // Waits until pokazSzczegoly has run with the getPoi reply, so the test acts on full
        // details.
        czekaj { tekst(main, R.id.textPoiData).isNotEmpty() }
    }

    @Test
    fun likeThenDislikeChangesTheCommentCounts() {
        val poi = Pomoc.punkt(unikalny("Komentowany "))
        val (uid, token) = Pomoc.uzytkownik()
        // Seeds one opinion that has a comment and answers only q2 to q7.
        val oceny = mapOf("poi_id" to poi.id, "user_id" to uid, "auth_token" to token, "q2" to "5", "q3" to "5",
            "q4" to "5", "q5" to "5", "q6" to "5", "q7" to "5", "komentarz" to "Czysto i pachnie")
        RetrofitClient.api.saveOpinion(oceny).execute()
        val main = Pomoc.uruchom()
        otworz(main, poi.id)

        val komentarze = main.findViewById<LinearLayout>(R.id.layoutKomentarze)!!
        // The child indexes follow pokazKomentarze's row layout: 1 is the comment text and 2 is
        // the like/dislike row.
        val wiersz = komentarze.getChildAt(0) as LinearLayout
        assertEquals("Czysto i pachnie", (wiersz.getChildAt(1) as TextView).text)
        assertTrue(tekst(main, R.id.textOstatnieOceniano).contains("seed"))
        val przyciski = wiersz.getChildAt(2) as LinearLayout
        val like = przyciski.getChildAt(0) as TextView
        val dislike = przyciski.getChildAt(1) as TextView

        // Without a session the click only shows the login toast.
        like.performClick()
        assertEquals(main.getString(R.string.zaloguj_aby_ocenic_komentarz), Pomoc.toast())

        Pomoc.zaloguj(main)
        like.performClick()
        czekaj { like.text == "👍 1" }
        // Disliking after a like is expected to move the vote, so dislike becomes 1 and like
        // returns to 0.
        dislike.performClick()
        czekaj { dislike.text == "👎 1" }
        assertEquals("👍 0", like.text)
    }

    @Test
    fun toiToiConfirmationUpdatesLastSeenAndShowsPoints() {
        val poi = Pomoc.punkt(unikalny("Toi "), typ = 3)
        val main = Pomoc.uruchom()
        otworz(main, poi.id)
        // A new toi-toi point has no last-seen time, so the line is empty.
        assertEquals("", tekst(main, R.id.textToiDni))
        main.findViewById<View>(R.id.buttonPotwierdzToi)!!.performClick()
        assertEquals(main.getString(R.string.zaloguj_aby_ocenic), Pomoc.toast())

        Pomoc.zaloguj(main)
        main.findViewById<View>(R.id.buttonPotwierdzToi)!!.performClick()
        czekaj { tekst(main, R.id.textToiDni).isNotEmpty() }
        // The confirmation sets the last-seen time to now, which day-level formatting shows as
        // 'Today' under the English locale the test checks.
        assertEquals("Today", tekst(main, R.id.textToiDni))
        assertEquals("+1", tekst(main, R.id.textNotifPoints))
        assertEquals(main.getString(R.string.btn_widzialem), tekst(main, R.id.textNotifContent))
    }

    @Test
    fun reportSendsTheReasonForThePointOnTheSheet() {
        val poi = Pomoc.punkt(unikalny("Zgloszony "))
        val main = Pomoc.uruchom()
        otworz(main, poi.id)
        main.findViewById<View>(R.id.btnZglos)!!.performClick()
        assertEquals(main.getString(R.string.zaloguj_aby_zglosic), Pomoc.toast())

        Pomoc.zaloguj(main)
        main.findViewById<View>(R.id.btnZglos)!!.performClick()
        // Enters the reason into the report dialog and confirms it.
        Pomoc.odpowiedz("Już nie istnieje")
        czekaj { Pomoc.toast() == main.getString(R.string.zgloszono) }
    }

    @Test
    fun searchOpensTheFirstMatchOrSaysNothingFound() {
        val nazwa = unikalny("Szukany Bar ")
        Pomoc.punkt(nazwa)
        val main = Pomoc.uruchom()
        val szukaj = main.findViewById<EditText>(R.id.editSearch)!!

        // The uppercased name with its first two characters removed still matches, because szukaj
        // does a case-insensitive substring search.
        szukaj.setText(nazwa.uppercase().substring(2))
        szukaj.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bottomSheet)!!.visibility)
        assertEquals(nazwa, tekst(main, R.id.textPoiNazwa))

        // The unikalny suffix gives a query that no point name contains.
        szukaj.setText("nic takiego " + unikalny(""))
        szukaj.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(main.getString(R.string.nie_znaleziono), Pomoc.toast())
    }
}
