/*
 * These tests check what MainActivity does with the backend's points: map markers, the details
 * sheet, adding a point, rating updates and scheduling the daily reminder. Pomoc.uruchom starts
 * the app through SplashActivity and waits until AppData.pois holds every point on the server.
 * After that, markers are found on the MapView by their unique titles. Results from other screens
 * are handed back with receiveResult, and the tests read UI text only after czekaj has let the
 * asynchronous answers land.
 */
package com.example.postawklocka

import android.Manifest
import android.app.Activity
import android.view.View

import org.robolectric.RuntimeEnvironment
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.example.postawklocka.Pomoc.czekaj
import com.example.postawklocka.Pomoc.tekst
import com.example.postawklocka.data.UserSession
import com.google.android.material.textfield.TextInputEditText

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * single fails if no marker has the title or if two do; unikalny keeps the titles distinct
     * between tests.
     */
    private fun marker(main: MainActivity, nazwa: String) =
        main.findViewById<MapView>(R.id.mapView)!!.overlays.filterIsInstance<Marker>().single { it.title == nazwa }

    /** A tap on the marker, as osmdroid delivers it to the marker's click listener. */
    private fun kliknij(marker: Marker, main: MainActivity) {
        // The marker keeps its click listener in a private field, so the test reaches it by
        // reflection and calls it the way a tap would.
        val pole = Marker::class.java.getDeclaredField("mOnMarkerClickListener").apply { isAccessible = true }
        (pole.get(marker) as Marker.OnMarkerClickListener).onMarkerClick(marker, main.findViewById(R.id.mapView))
    }

    @Test
    fun mapShowsStandInPoisAndMarkerTapFillsDetailsSheet() {
        val nazwa = Pomoc.unikalny("Dworzec ")
        // Type 3 gives the toi label and the extra confirm button that the assertions check.
        val poi = Pomoc.punkt(nazwa, 52.23, 21.01, typ = 3)
        val main = Pomoc.uruchom()

        assertTrue(AppData.pois.any { it.id == poi.id })
        kliknij(marker(main, nazwa), main)

        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bottomSheet)!!.visibility)
        assertEquals(nazwa, tekst(main, R.id.textPoiNazwa))
        assertEquals(main.getString(R.string.label_typ_toitoi), tekst(main, R.id.textPoiTyp))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.buttonPotwierdzToi)!!.visibility)
        // A marker tap also moves the map to the point. The tolerance of 0.01° allows for map
        // projection rounding.
        assertEquals(52.23, main.findViewById<MapView>(R.id.mapView)!!.mapCenter.latitude, 0.01)
        // Full details from getPoi: date and the empty comment list
        czekaj { tekst(main, R.id.textPoiData).isNotEmpty() }
        assertEquals(main.getString(R.string.status_oczekuje), tekst(main, R.id.textPoiStatus))
        // A point with no ratings shows a dash instead of a number.
        assertEquals("–", tekst(main, R.id.textPoiOcena))
        // An empty comment list still gets one child, the "no comments" text.
        czekaj { main.findViewById<android.widget.LinearLayout>(R.id.layoutKomentarze)!!.childCount == 1 }
        assertEquals(main.getString(R.string.brak_komentarzy), (main.findViewById<android.widget.LinearLayout>(R.id.layoutKomentarze)!!.getChildAt(0) as android.widget.TextView).text)
    }

    @Test
    fun addedPointComesBackToMapPoisAndPointsCard() {
        // The seed point sits far from the map centre, so adding a point here does not raise the
        // under-100 m warning.
        Pomoc.punkt(Pomoc.unikalny("Daleko "), 10.0, 10.0)
        val main = Pomoc.uruchom()
        Pomoc.zaloguj(main)

        main.findViewById<View>(R.id.fabDodaj)!!.performClick()
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(AddPointActivity::class.java.name, intent.component!!.className)
        // The add intent carries the current map centre as "lat".
        assertEquals(main.findViewById<MapView>(R.id.mapView)!!.mapCenter.latitude, intent.getDoubleExtra("lat", 0.0), 1e-6)

        val add = Robolectric.buildActivity(AddPointActivity::class.java, intent).setup().get()
        val nazwa = Pomoc.unikalny("Nowy ")
        add.findViewById<TextInputEditText>(R.id.editNazwa)!!.setText(nazwa)
        // The outdoor type is expected to be stored as typ 2.
        add.findViewById<View>(R.id.btnTypPlener)!!.performClick()
        add.findViewById<View>(R.id.buttonDodajPunkt)!!.performClick()
        czekaj { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)

        // The add screen's result is handed back to MainActivity, which puts the point on the map
        // and awards the points.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(add).resultIntent)
        assertTrue(AppData.pois.any { it.nazwa == nazwa && it.typ == 2 })
        marker(main, nazwa)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.pointsNotifCard)!!.visibility)
        // Adding an outdoor point gives 10 rank points, shown as "+10", and the top bar shows the
        // same session total.
        assertEquals("+10", tekst(main, R.id.textNotifPoints))
        assertEquals(UserSession.rankPoints.toString(), tekst(main, R.id.textTopBarPunkty))
        assertEquals(10, UserSession.rankPoints)

        main.findViewById<View>(R.id.btnNotifClose)!!.performClick()
        assertEquals(View.GONE, main.findViewById<View>(R.id.pointsNotifCard)!!.visibility)
    }

    @Test
    fun ratedPoiTakesNewAverageInListMarkerAndSheet() {
        val nazwa = Pomoc.unikalny("Oceniany ")
        val poi = Pomoc.punkt(nazwa)
        val main = Pomoc.uruchom()
        // Opening the point first fills the details sheet, so the rating update below also has to
        // refresh the sheet.
        main.navigujDoPoi(AppData.pois.first { it.id == poi.id })
        val przed = marker(main, nazwa)

        main.onPoiRated(poi.id, 4.5)

        assertEquals(4.5, AppData.pois.first { it.id == poi.id }.averageRating, 0.0)
        val po = marker(main, nazwa)
        // The marker is replaced with a new object rather than edited, since the old reference
        // differs from the new one.
        assertTrue(po !== przed)
        // The sheet uses the default locale's one-decimal format, so the expected text is built
        // the same way.
        assertEquals(String.format("%.1f", 4.5), tekst(main, R.id.textPoiOcena))
    }

    @Test
    fun startSchedulesTheDailyReminderAndAsksToNotify() {
        Pomoc.punkt(Pomoc.unikalny("P "))
        val main = Pomoc.uruchom()
        // This is called again after start, and the unique work "daily_reminder" still has exactly
        // one enqueued entry.
        MainActivity.zaplanujDziennePowiadomienie(main)

        val prace = WorkManager.getInstance(RuntimeEnvironment.getApplication())
            .getWorkInfosForUniqueWork("daily_reminder").get()
        assertEquals(1, prace.count { it.state == WorkInfo.State.ENQUEUED })
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
    }
}
