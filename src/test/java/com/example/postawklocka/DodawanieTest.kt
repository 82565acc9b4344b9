/*
 * These tests check the add-point screen's refusal rules and its warning about a point that is too
 * close. otworzDodawanie taps MainActivity's add button and builds AddPointActivity from the
 * intent it started, so the new screen receives the map centre that MainActivity put there. The
 * first test shows that the name check runs before the sign-in check. The second test shows that
 * the nearby-point dialog holds the add button disabled until the user cancels.
 */
package com.example.postawklocka

import android.os.Looper
import android.view.View

import com.example.postawklocka.Pomoc.unikalny
import com.google.android.material.textfield.TextInputEditText

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** AddPointActivity's rules, opened from MainActivity's add button at the map centre. */
@RunWith(RobolectricTestRunner::class)
class DodawanieTest {

    private fun otworzDodawanie(main: MainActivity): AddPointActivity {
        main.findViewById<View>(R.id.fabDodaj)!!.performClick()
        // The result-expecting intent is used as-is, so AddPointActivity gets the extras that
        // MainActivity set, including the centre coordinates.
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(AddPointActivity::class.java, intent).setup().get()
    }

    @Test
    fun emptyNameThenLoggedOutUserAreRefused() {
        Pomoc.punkt(unikalny("P "))
        val add = otworzDodawanie(Pomoc.uruchom())
        val pole = add.findViewById<TextInputEditText>(R.id.editNazwa)!!
        val dodaj = add.findViewById<View>(R.id.buttonDodajPunkt)!!

        // With the name field empty, the error is set on the field itself rather than shown as a
        // toast.
        dodaj.performClick()
        assertEquals(add.getString(R.string.podaj_nazwe), pole.error)

        pole.setText("Bar")
        dodaj.performClick()
        // A valid name but no session gives the sign-in toast, and the screen stays open.
        assertEquals(add.getString(R.string.zaloguj_aby_dodac), Pomoc.toast())
        assertFalse(add.isFinishing)
    }

    @Test
    fun pointUnder100mAwayWarnsAndCancelGivesTheButtonBack() {
        // The existing point is placed at an exact spot so that the map centre can be set a known
        // distance from it.
        val blisko = Pomoc.punkt(unikalny("Sasiad "), 50.0, 20.0)
        val main = Pomoc.uruchom()
        Pomoc.zaloguj(main)
        // The map centre 50 m north of the existing point
        main.navigujDoPoi(blisko.copy(lat = 50.00045))
        val add = otworzDodawanie(main)
        add.findViewById<TextInputEditText>(R.id.editNazwa)!!.setText("Drugi")
        val dodaj = add.findViewById<View>(R.id.buttonDodajPunkt)!!

        dodaj.performClick()
        val ostrzezenie = Pomoc.dialog()
        assertTrue(ostrzezenie.isShowing)
        // The button is disabled while the dialog is up, so a second tap cannot start a second
        // add.
        assertFalse(dodaj.isEnabled)
        val tytul = ostrzezenie.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
        // The title begins with the localized heading and ends with the distance in metres,
        // written as "m)".
        assertTrue(tytul, tytul.startsWith(add.getString(R.string.punkt_w_poblizu_tytul)) && tytul.endsWith("m)"))

        ostrzezenie.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        // Idling the looper runs the cancel handler's queued work before the button's state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dodaj.isEnabled)
        assertFalse(add.isFinishing)
    }
}
