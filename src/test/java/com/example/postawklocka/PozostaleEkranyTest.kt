/*
 * These tests cover the parts of the app outside the main map: the daily reminder worker, the info
 * and ranking screens, and RetrofitClient's API calls. Pomoc.workManager installs a WorkManager
 * that runs work at once, so the worker's notification and its rescheduling can be checked right
 * after enqueue. The screens are built from the intents that the drawer buttons start, and czekaj
 * idles the looper until asynchronous content or scrolling has finished.
 */
package com.example.postawklocka

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.example.postawklocka.Pomoc.czekaj
import com.example.postawklocka.Pomoc.unikalny
import com.example.postawklocka.network.RetrofitClient

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The daily reminder, the info and ranking screens, and the API client against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class PozostaleEkranyTest {

    @Test
    fun reminderWorkerPostsItsNotificationAndSchedulesTheNextOne() {
        val app = RuntimeEnvironment.getApplication()
        Pomoc.workManager()
        val wm = WorkManager.getInstance(app)
        // Calling get on the enqueue result blocks until the request is accepted. The immediate
        // executor then runs the worker.
        wm.enqueue(OneTimeWorkRequest.from(DailyReminderWorker::class.java)).result.get()

        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The reminder is posted under notification id 1001.
        czekaj { shadowOf(nm).getNotification(1001) != null }
        val powiadomienie = shadowOf(nm).getNotification(1001)
        assertEquals("postaw.klocka", shadowOf(powiadomienie).contentTitle)
        val tap = shadowOf(powiadomienie.contentIntent).savedIntent
        // Tapping the reminder starts the app from SplashActivity.
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        // After it runs, the worker has queued the next reminder under the unique name
        // "daily_reminder".
        assertEquals(1, wm.getWorkInfosForUniqueWork("daily_reminder").get().count { it.state == WorkInfo.State.ENQUEUED })
    }

    @Test
    fun infoOpensFromTheDrawerScrollsUpAndCloses() {
        Pomoc.punkt(unikalny("P "))
        val main = Pomoc.uruchom()
        main.findViewById<View>(R.id.btnInformacje)!!.performClick()
        val info = Robolectric.buildActivity(InfoActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        val teksty = info.findViewById<LinearLayout>(R.id.layoutInfo)!!
        // The info layout holds 11 text views, and the first is the about text.
        assertEquals(11, teksty.childCount)
        assertEquals(info.getString(R.string.info_o_aplikacji), (teksty.getChildAt(0) as TextView).text)
        val przewijanie = info.findViewById<View>(R.id.scrollViewInfo)!!
        przewijanie.scrollTo(0, 500)
        info.findViewById<View>(R.id.fabScrollTop)!!.performClick()
        // Right after the tap the view has not reached the top yet, which shows that the scroll is
        // smooth rather than instant.
        assertTrue(przewijanie.scrollY > 0)
        // The smooth scroll moves on as frames are drawn
        czekaj { przewijanie.computeScroll(); przewijanie.scrollY == 0 }
        info.findViewById<View>(R.id.btnBack)!!.performClick()
        assertTrue(info.isFinishing)
    }

    @Test
    fun rankingListsTheStandInUsersByPoints() {
        val wiecej = unikalny("Wiecej")
        val mniej = unikalny("Mniej")
        // The user who adds a typ 3 point is expected to rank below the one who adds a typ 1
        // point.
        for ((nick, typ) in listOf(mniej to 3, wiecej to 1)) {
            val (uid, token) = Pomoc.uzytkownik(unikalny("r") + "@example.com", nick)
            RetrofitClient.api.dodajPunkt(uid, token, unikalny("R "), 0.0, 0.0, typ).execute()
        }
        val main = Pomoc.uruchom()
        main.findViewById<View>(R.id.btnRanking)!!.performClick()
        val ranking = Robolectric.buildActivity(RankingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        val lista = ranking.findViewById<LinearLayout>(R.id.layoutRanking)!!
        czekaj { lista.childCount > 0 }
        val wiersze = (0 until lista.childCount).map { (lista.getChildAt(it) as TextView).text.toString() }
        // The screen shows one row per entry in the API's ranking.
        assertEquals(RetrofitClient.api.getRanking().execute().body()!!.size, wiersze.size)
        val i = wiersze.indexOfFirst { it.contains(wiecej) }
        val j = wiersze.indexOfFirst { it.contains(mniej) }
        assertTrue(i in 0 until j)
        // One typ 1 point is worth 15 rank points, and the pin count shows that one point.
        assertTrue(wiersze[i], wiersze[i].contains("· 15 🏆") && wiersze[i].contains("📍 1"))
        ranking.findViewById<View>(R.id.btnBack)!!.performClick()
        assertTrue(ranking.isFinishing)
    }

    @Test
    fun apiClientAddsAPointThatGetPoisAndGetPoiReturn() {
        Pomoc.backend()
        val (uid, token) = Pomoc.uzytkownik()
        val nazwa = unikalny("Api ")
        val dodany = RetrofitClient.api.dodajPunkt(uid, token, nazwa, 51.1, 17.03, 2).execute().body()!!
        assertTrue(dodany.success)

        // Poi ids are strings, so the numeric poi_id is converted before it is compared.
        val id = dodany.poi_id.toString()
        assertTrue(RetrofitClient.api.getPois().execute().body()!!.any { it.id == id && it.nazwa == nazwa })
        val poi = RetrofitClient.api.getPoi(id).execute().body()!!
        // The coordinates come back exactly, with a tolerance of 0.0.
        assertEquals(51.1, poi.lat, 0.0)
        assertEquals(17.03, poi.lng, 0.0)
        assertEquals(2, poi.typ)
        assertEquals(emptyList<Any>(), poi.komentarze)
    }
}
