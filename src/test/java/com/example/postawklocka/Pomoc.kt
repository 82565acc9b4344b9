package com.example.postawklocka

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor

import com.example.postawklocka.data.Poi
import com.example.postawklocka.data.UserSession
import com.example.postawklocka.network.RetrofitClient
import com.example.postawklocka.stubs.BackendStub

import java.time.Duration

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Shared steps of the tests: the backend stand-in, the app's start, waiting, dialogs. */
object Pomoc {
    /**
     * Keeps names apart when two calls see the same nanoTime remainder.
     */
    private var licznik = 0

    /** The controller of the MainActivity that the last uruchom() started. */
    lateinit var kontroler: ActivityController<MainActivity>

    /** A name no earlier test used: the stand-in lives for the whole test run. */
    fun unikalny(prefix: String) = "$prefix${System.nanoTime() % 1_000_000}${licznik++}"

    /**
     * Starts the stand-in once per JVM, unless -Dpostawklocka.api points at a running one. Retrofit
     * and OkHttp take the VM's name to know they run on Android (callbacks on the main thread).
     */
    fun backend(): String {
        // Must be set before the first Retrofit call, because Retrofit detects its platform only
        // once.
        System.setProperty("java.vm.name", "Dalvik")
        return System.getProperty("postawklocka.api")
            ?: BackendStub.start(0).also { System.setProperty("postawklocka.api", it) }
    }

    /**
     * On a device the manifest's InitializationProvider starts WorkManager once per process;
     * Robolectric runs no providers, so each test gets its own, running work at once.
     */
    fun workManager() {
        // Runs every task on the calling thread.
        val teraz = java.util.concurrent.Executor { it.run() }
        val config = Configuration.Builder().setExecutor(teraz).setTaskExecutor(teraz).build()
        // Replaces the instance that WorkManager.getInstance returns from now on.
        WorkManagerImpl.setDelegate(WorkManagerImpl(RuntimeEnvironment.getApplication(), config,
            WorkManagerTaskExecutor(config.taskExecutor), true))
    }

    /** Idles the main looper until the condition holds (network answers come on other threads). */
    fun czekaj(warunek: () -> Boolean) {
        val koniec = System.currentTimeMillis() + 10_000
        while (true) {
            // Advances the looper clock by 50 ms and runs what is due. The sleep below gives
            // network threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (warunek()) return
            // Checked after the condition, so a condition that holds on the last round still
            // passes.
            check(System.currentTimeMillis() < koniec) { "condition not met in 10 s" }
            Thread.sleep(20)
        }
    }

    /** As a user starts the app: SplashActivity, then after 3 s the MainActivity it opens. */
    fun uruchom(): MainActivity {
        backend()
        workManager()
        // Each test's points are on the stand-in before the start: wait for all of them
        val naSerwerze = RetrofitClient.api.getPois().execute().body()!!.size
        // AppData.pois outlives each test. Clearing it makes the wait below count only this
        // start's load.
        AppData.pois.clear()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // SplashActivity opens MainActivity after 3 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val intent = shadowOf(splash).nextStartedActivity
        kontroler = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val main = kontroler.get()
        // At least the counted points: other work may add more.
        czekaj { AppData.pois.size >= naSerwerze }
        return main
    }

    /** Signs a user in straight through the API (seed data for a test): its id and token. */
    fun uzytkownik(konto: String = "seed@example.com", nick: String = "seed"): Pair<String, String> {
        backend()
        val login = RetrofitClient.api.login("standin:$konto").execute().body()!!
        // Only a new account gets the nickname. A returning account keeps its first one and
        // ignores nick.
        if (login.is_new == true) RetrofitClient.api.setNickname(login.user_id!!, login.auth_token!!, nick).execute()
        return login.user_id!! to login.auth_token!!
    }

    /** Adds a point straight through the API as the seed user. */
    fun punkt(nazwa: String, lat: Double = 52.0, lng: Double = 19.5, typ: Int = 1): Poi {
        val (uid, token) = uzytkownik()
        val id = RetrofitClient.api.dodajPunkt(uid, token, nazwa, lat, lng, typ).execute().body()!!.poi_id!!.toString()
        return RetrofitClient.api.getPoi(id).execute().body()!!
    }

    /**
     * The latest shown dialog. This fails when there is none, or when it is not an AppCompat
     * AlertDialog.
     */
    fun dialog(): AlertDialog = ShadowDialog.getShownDialogs().last() as AlertDialog

    /** Types into the latest dialog's text field and presses its positive button. */
    fun odpowiedz(tekst: String) {
        val d = dialog()
        pierwszePole(d.window!!.decorView)!!.setText(tekst)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs what the click posted before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth first: the first EditText in child order.
     */
    private fun pierwszePole(v: View): EditText? = when (v) {
        is EditText -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { pierwszePole(v.getChildAt(it)) }
        else -> null
    }

    /** Signs in through the drawer header with the sign-in stand-in and picks the nickname. */
    fun zaloguj(main: MainActivity, nick: String = unikalny("nick")) {
        main.findViewById<View>(R.id.btnNavLogin)!!.performClick()
        odpowiedz(unikalny("konto") + "@example.com")
        czekaj { UserSession.isLoggedIn() && dialog().isShowing }
        odpowiedz(nick)
        // The nickname is stored only after the server answers.
        czekaj { UserSession.nickname == nick }
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun tekst(a: Activity, id: Int): String = a.findViewById<android.widget.TextView>(id)!!.text.toString()
}
