/*
 * These tests check the rating sheet that the details sheet's rate button opens as the fragment
 * tagged "rating". The number of questions depends on the point's type: 15 for typ 1, 9 for typ 2
 * and 3 for typ 3. wybierz clicks a 1–6 scale button inside a question row, and a yes/no question
 * keeps its Switch as the second child of the row's first child. Saving goes through sign-in and
 * answer checks, an optional photo upload, and then an update to the point's average and the
 * user's points. Native graphics mode lets the gallery image be decoded for real.
 */
package com.example.postawklocka

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.example.postawklocka.Pomoc.czekaj
import com.example.postawklocka.Pomoc.tekst
import com.example.postawklocka.Pomoc.unikalny
import com.example.postawklocka.data.UserSession
import com.google.android.material.textfield.TextInputEditText

import java.io.File

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The rating sheet, opened from the details sheet's rate button (real image decoding for the photo). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class OcenaTest {

    private fun otworzOcene(main: MainActivity, id: String): View {
        main.navigujDoPoi(AppData.pois.first { it.id == id })
        main.findViewById<View>(R.id.buttonOcen)!!.performClick()
        // The fragment's view exists only after the transaction runs on the main looper, so the
        // test waits for it.
        czekaj { main.supportFragmentManager.findFragmentByTag("rating")?.view != null }
        return main.supportFragmentManager.findFragmentByTag("rating")!!.requireView()
    }

    private fun pytania(sheet: View) = sheet.findViewById<LinearLayout>(R.id.layoutPytania)!!

    /** Picks the value in the 1-6 row of question row [i] of the form. */
    private fun wybierz(sheet: View, i: Int, wartosc: Int) {
        // Child 1 of a question row is the scale row, and its buttons are in order, so the value 4
        // is at index 3.
        val wiersz = (pytania(sheet).getChildAt(i) as LinearLayout).getChildAt(1) as LinearLayout
        wiersz.getChildAt(wartosc - 1).performClick()
    }

    @Test
    fun formFollowsTheTypeAndRefusesMissingAnswers() {
        val staly = Pomoc.punkt(unikalny("Staly "))
        val toi = Pomoc.punkt(unikalny("Toi "), typ = 3)
        val main = Pomoc.uruchom()

        val sheet = otworzOcene(main, staly.id)
        assertEquals(15, pytania(sheet).childCount)
        assertEquals(main.getString(R.string.typ_staly_full), sheet.findViewById<TextView>(R.id.textRatingSubtitle)!!.text)
        sheet.findViewById<View>(R.id.buttonWyslijOcene)!!.performClick()
        // With no answers given, the sign-in toast still comes first, so the sign-in check runs
        // before the answer check.
        assertEquals(main.getString(R.string.zaloguj_aby_ocenic_punkt), Pomoc.toast())

        // The camera writes into the app's cache through the FileProvider
        sheet.findViewById<View>(R.id.btnTakePhoto)!!.performClick()
        val aparat = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, aparat.action)
        val cel = aparat.getParcelableExtra<Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        // The camera output Uri must use the app's FileProvider authority.
        assertEquals("com.example.postawklocka.fileprovider", cel.authority)

        Pomoc.zaloguj(main)
        val toiSheet = otworzOcene(main, toi.id)
        assertEquals(3, pytania(toiSheet).childCount)
        wybierz(toiSheet, 0, 4)
        wybierz(toiSheet, 1, 4)
        toiSheet.findViewById<View>(R.id.buttonWyslijOcene)!!.performClick()
        // Only two of the three toi questions are answered, so the send is refused.
        assertEquals(main.getString(R.string.ocen_wszystkie), Pomoc.toast())
    }

    @Test
    fun savedRatingWithGalleryPhotoUpdatesThePointAndIsPrefilledNextTime() {
        val poi = Pomoc.punkt(unikalny("Plener "), typ = 2)
        val main = Pomoc.uruchom()
        Pomoc.zaloguj(main)

        val sheet = otworzOcene(main, poi.id)
        assertEquals(9, pytania(sheet).childCount)
        assertEquals(main.getString(R.string.typ_plenerowy_full), sheet.findViewById<TextView>(R.id.textRatingSubtitle)!!.text)
        // Plener: q3, q4, q5, q7 are 1-6; the others yes/no
        wybierz(sheet, 2, 2)
        wybierz(sheet, 3, 4)
        wybierz(sheet, 4, 5)
        wybierz(sheet, 6, 5)
        val przelacznik = (pytania(sheet).getChildAt(0) as LinearLayout).getChildAt(0) as LinearLayout
        (przelacznik.getChildAt(1) as Switch).isChecked = true
        sheet.findViewById<TextInputEditText>(R.id.editKomentarz)!!.setText("Ładny widok")

        sheet.findViewById<View>(R.id.btnAttachPhoto)!!.performClick()
        val galeria = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, galeria.action)
        val zdjecie = File(main.cacheDir, "z_galerii.png")
        // A real 40×30 PNG is written so that the decode under native graphics can succeed.
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(40, 30, 1), "png", zdjecie)
        shadowOf(main).receiveResult(galeria, Activity.RESULT_OK, Intent().setData(Uri.fromFile(zdjecie)))
        // The hint text changes to show that the photo came from the gallery.
        assertEquals(main.getString(R.string.zdjecie_z_galerii), sheet.findViewById<TextView>(R.id.textPhotoHint)!!.text)

        val wyslij = sheet.findViewById<TextView>(R.id.buttonWyslijOcene)!!
        wyslij.performClick()
        // While the photo goes up, send stays off: a second tap would save the opinion again
        czekaj { wyslij.text == main.getString(R.string.wysylanie_zdjecia) }
        assertFalse(wyslij.isEnabled)
        // A rating with a photo earns 5 points, and the notice text is the rating message followed
        // by the photo suffix.
        czekaj { tekst(main, R.id.textNotifPoints) == "+5" }
        assertEquals(main.getString(R.string.nowa_ocena) + main.getString(R.string.plus_zdjecie), tekst(main, R.id.textNotifContent))
        assertEquals(4.0, AppData.pois.first { it.id == poi.id }.averageRating, 1e-9)
        assertEquals(String.format("%.1f", 4.0), tekst(main, R.id.textPoiOcena))
        assertEquals(5, UserSession.rankPoints)

        val znowu = otworzOcene(main, poi.id)
        // When the sheet is opened again, the user's saved answers load asynchronously and the
        // subtitle switches to "editing".
        czekaj { znowu.findViewById<TextView>(R.id.textRatingSubtitle)!!.text == main.getString(R.string.edytujesz_ocene) }
        assertEquals("Ładny widok", znowu.findViewById<TextInputEditText>(R.id.editKomentarz)!!.text.toString())
        // The yes/no answer saved earlier is restored in the first question's Switch.
        assertTrue(((pytania(znowu).getChildAt(0) as LinearLayout).getChildAt(0) as LinearLayout).getChildAt(1).let { (it as Switch).isChecked })
    }
}
