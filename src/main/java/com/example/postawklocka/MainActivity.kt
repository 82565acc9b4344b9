/*
 * Runs the main map screen. It loads every point from getPois into AppData.pois and keeps one
 * osmdroid marker per point id. Choosing a marker or a search hit opens a details sheet, which
 * first shows the list's Poi and is then redrawn from getPoi if that point is still selected. The
 * sheet's rating, like/dislike, toi-toi confirmation and report actions need UserSession's userId
 * and authToken. The drawer handles sign-in, nickname setup for new accounts, daily login rewards,
 * profile refresh and a language toggle that stores the choice and recreates the activity. Network
 * calls go through zapytaj, which drops replies once the activity is destroyed.
 */
package com.example.postawklocka

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.WindowCompat
import androidx.preference.PreferenceManager
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.example.postawklocka.RatingBottomSheetFragment.Companion.getPytania
import com.example.postawklocka.data.Comment
import com.example.postawklocka.data.Poi
import com.example.postawklocka.data.UserSession
import com.example.postawklocka.databinding.ActivityMainBinding
import com.example.postawklocka.network.RetrofitClient
import com.example.postawklocka.stubs.GoogleSignInStandIn

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Ekran główny: mapa punktów, panel szczegółów punktu, szuflada z kontem i nawigacją.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    /**
     * RetrofitClient.api is read again on each access instead of being cached in this activity.
     */
    private val api get() = RetrofitClient.api

    // Markery na mapie według id punktu
    private val markery = mutableMapOf<String, Marker>()
    // Punkt pokazany w dolnym panelu
    private var wybranyPoi: Poi? = null
    /**
     * Tracks which tile source is shown. It is flipped by fabSatelita and starts as false again
     * whenever the activity is recreated, for example by the language toggle.
     */
    private var isSatelita = false
    /**
     * Created on the first location request and then reused, so later taps do not add a second
     * overlay. onPause turns its updates off, and only centrujNaMnie turns them back on.
     */
    private var locationOverlay: MyLocationNewOverlay? = null

    /**
     * Turns the point that AddPointActivity returns in its extras into a Poi. It starts with
     * averageRating 0.0, so pokazSzczegoly shows '–' until someone rates it.
     */
    private val dodajPunktLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            // A cancelled result, or one without data, leaves the map and the list unchanged.
            if (result.resultCode != RESULT_OK || data == null) return@registerForActivityResult
            // A missing id becomes an empty string. A missing type becomes 1, which pokazSzczegoly
            // shows as the fixed type.
            val poi = Poi(
                id = data.getStringExtra("poi_id") ?: "",
                nazwa = data.getStringExtra("poi_nazwa") ?: "",
                lat = data.getDoubleExtra("poi_lat", 0.0),
                lng = data.getDoubleExtra("poi_lng", 0.0),
                typ = data.getIntExtra("poi_typ", 1),
                averageRating = 0.0
            )
            // The point goes into the shared list, so search finds it without reloading getPois.
            AppData.pois.add(poi)
            dodajMarker(poi)
            // rankPoints is set before pokazZarobionePunkty reads it for the top bar. A missing
            // extra sets it to 0.
            UserSession.rankPoints = data.getIntExtra("rank_points", 0)
            pokazZarobionePunkty(data.getIntExtra("points_earned", 0), getString(R.string.dodaj_punkt))
        }

    /**
     * A granted permission centres the map at once. A denial only shows a toast.
     */
    private val requestLocationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) centrujNaMnie() else toast(R.string.brak_uprawnien_lokalizacja)
        }

    // Bez zgody Android 13+ nie pokaże przypomnienia; odmowa niczego nie zmienia
    private val requestNotificationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(zJezykiem(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        WindowCompat.setDecorFitsSystemWindows(window, true)
        super.onCreate(savedInstanceState)
        // The session is initialised before the isLoggedIn check at the end of onCreate and before
        // any click handler reads userId.
        UserSession.init(applicationContext)
        // Konfiguracja osmdroid przed utworzeniem MapView
        org.osmdroid.config.Configuration.getInstance().load(
            applicationContext,
            PreferenceManager.getDefaultSharedPreferences(applicationContext)
        )
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The map starts on MAPNIK tiles at zoom 7, centred on latitude 52.0, longitude 19.5.
        binding.mapView.apply {
            setTileSource(TileSourceFactory.MAPNIK)
            setMultiTouchControls(true)
            controller.setZoom(7.0)
            controller.setCenter(GeoPoint(52.0, 19.5))
        }

        ustawPrzyciski()
        // The request is asynchronous, so markers appear only when the response arrives.
        pobierzPunkty()
        // This runs on every creation. Because the work is unique with REPLACE, recreating the
        // activity does not stack reminders.
        zaplanujDziennePowiadomienie(this)
        // Only Android 13 and later have the runtime notification permission, so older versions
        // skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            requestNotificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        // Both calls need a stored session and fail silently.
        if (UserSession.isLoggedIn()) {
            dziennyLogin()
            odswiezProfil()
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwards the activity's lifecycle to the MapView. onPause does the same.
        binding.mapView.onResume()
        // Po wylogowaniu w ProfileActivity nagłówek wraca do stanu "niezalogowany"
        odswiezNaglowek()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
        // Stops location updates while the screen is hidden. They restart only on the next
        // fabLocation tap.
        locationOverlay?.disableMyLocation()
    }

    private fun ustawPrzyciski() {
        binding.btnHamburger.setOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.START) }
        // Hiding the sheet keeps wybranyPoi set. A later getPoi response or onPoiRated for that
        // point therefore makes the sheet visible again through pokazSzczegoly.
        binding.fabCloseSheet.setOnClickListener { binding.bottomSheet.visibility = View.GONE }
        binding.btnNotifClose.setOnClickListener { binding.pointsNotifCard.visibility = View.GONE }

        binding.fabDodaj.setOnClickListener {
            // A new point starts at the current map centre, which is passed as lat/lng extras.
            val center = binding.mapView.mapCenter
            dodajPunktLauncher.launch(Intent(this, AddPointActivity::class.java)
                .putExtra("lat", center.latitude)
                .putExtra("lng", center.longitude))
        }
        binding.fabFilter.setOnClickListener {
            NearbyBottomSheetFragment().show(supportFragmentManager, "nearby")
        }
        binding.fabSatelita.setOnClickListener {
            isSatelita = !isSatelita
            // Cached tiles are dropped before the source changes. The button tint then marks the
            // mode: dark for satellite, the CTA colour for the street map.
            binding.mapView.tileProvider.clearTileCache()
            binding.mapView.setTileSource(if (isSatelita) AddPointActivity.ESRI_SAT else TileSourceFactory.MAPNIK)
            binding.mapView.invalidate()
            binding.fabSatelita.backgroundTintList =
                ContextCompat.getColorStateList(this, if (isSatelita) R.color.color_dark else R.color.color_cta)
        }
        binding.fabLocation.setOnClickListener {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
                centrujNaMnie()
            } else {
                requestLocationPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }

        // Panel szczegółów
        binding.buttonOcen.setOnClickListener {
            // The rating and navigation buttons do nothing until a point has been shown.
            wybranyPoi?.let { RatingBottomSheetFragment.newInstance(it).show(supportFragmentManager, "rating") }
        }
        binding.btnNavigatePoi.setOnClickListener {
            wybranyPoi?.let { NearbyBottomSheetFragment.nawigujDo(this, it) }
        }
        binding.buttonPotwierdzToi.setOnClickListener { potwierdzToi() }
        binding.btnZglos.setOnClickListener { zglosPunkt() }
        // Only the IME search action is consumed; other actions return false so default handling
        // runs. The text is trimmed, so input of only spaces is ignored by szukaj.
        binding.editSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                szukaj(binding.editSearch.text.toString().trim()); true
            } else false
        }

        // Szuflada
        binding.drawerHeader.setOnClickListener { kliknijKonto() }
        binding.btnNavLogin.setOnClickListener { kliknijKonto() }
        binding.btnGraOTron.setOnClickListener { startActivity(Intent(this, ProfileActivity::class.java)) }
        binding.btnRanking.setOnClickListener { startActivity(Intent(this, RankingActivity::class.java)) }
        binding.btnInformacje.setOnClickListener { startActivity(Intent(this, InfoActivity::class.java)) }
        // The choice flips relative to the language in effect now, not the stored value.
        // recreate() then reruns attachBaseContext, so zJezykiem picks up the new choice; apply()
        // has already updated the in-memory prefs by then.
        binding.btnLangToggle.setOnClickListener {
            getSharedPreferences("app_prefs", MODE_PRIVATE).edit()
                .putString("language", if (jezyk() == "pl") "en" else "pl").apply()
            recreate()
        }
    }

    /**
     * Reads the language actually in effect, which zJezykiem set in the configuration.
     */
    private fun jezyk(): String = resources.configuration.locales[0].language

    // --- MAPA I PUNKTY ---

    private fun pobierzPunkty() {
        // On success the whole shared list is replaced and a marker is added per point. Because
        // dodajMarker replaces markers by id, reloading does not duplicate them. On failure a
        // toast appears and the earlier list stays.
        api.getPois().zapytaj(onFail = { toast(R.string.brak_polaczenia_serwer) }) { lista ->
            AppData.pois.clear()
            AppData.pois.addAll(lista)
            lista.forEach { dodajMarker(it) }
        }
    }

    /** Dodaje marker punktu albo zastępuje istniejący (np. po zmianie oceny). */
    private fun dodajMarker(poi: Poi) {
        val marker = Marker(binding.mapView).apply {
            position = GeoPoint(poi.lat, poi.lng)
            title = poi.nazwa
            // The icon is chosen by NearbyAdapter.getMarkerIconRes for this particular poi.
            icon = ContextCompat.getDrawable(this@MainActivity, NearbyAdapter.getMarkerIconRes(this@MainActivity, poi))
            // Anchoring at the bottom centre puts the icon's base on the coordinate.
            setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
            // The listener captures this poi snapshot, which is why onPoiRated rebuilds the marker
            // from the updated copy. Returning true consumes the click.
            setOnMarkerClickListener { _, _ -> navigujDoPoi(poi); true }
        }
        // put returns the marker stored before for this id. Removing that marker from the overlays
        // keeps exactly one marker per id on the map.
        markery.put(poi.id, marker)?.let { binding.mapView.overlays.remove(it) }
        binding.mapView.overlays.add(marker)
        binding.mapView.invalidate()
    }

    private fun centrujNaMnie() {
        if (locationOverlay == null) {
            locationOverlay = MyLocationNewOverlay(GpsMyLocationProvider(this), binding.mapView)
            binding.mapView.overlays.add(locationOverlay)
        }
        locationOverlay?.enableMyLocation()
        // The map is moved inside runOnUiThread because the fix callback may not arrive on the UI
        // thread. If myLocation is still null, the map stays where it is.
        locationOverlay?.runOnFirstFix {
            runOnUiThread {
                locationOverlay?.myLocation?.let {
                    binding.mapView.controller.animateTo(it)
                    binding.mapView.controller.setZoom(17.0)
                }
            }
        }
    }

    /** Centruje mapę na punkcie i otwiera panel szczegółów, uzupełniany danymi z getPoi. */
    fun navigujDoPoi(poi: Poi) {
        // The given snapshot is shown at once, and then the full details are requested. The order
        // matters: pobierzSzczegoly applies its reply only while wybranyPoi has this id, and
        // pokazSzczegoly has just set it.
        binding.mapView.controller.setZoom(17.0)
        binding.mapView.controller.setCenter(GeoPoint(poi.lat, poi.lng))
        pokazSzczegoly(poi)
        pobierzSzczegoly(poi.id)
    }

    private fun pobierzSzczegoly(poiId: String) {
        // Failures are ignored so the list data stays on screen. The id check drops a late reply
        // if another point has been opened in the meantime.
        api.getPoi(poiId).zapytaj(onFail = {}) { pelny ->
            if (wybranyPoi?.id == pelny.id) pokazSzczegoly(pelny)
        }
    }

    private fun pokazSzczegoly(poi: Poi) {
        // Every sheet action reads the point stored here.
        wybranyPoi = poi
        binding.bottomSheet.visibility = View.VISIBLE
        binding.textPoiNazwa.text = poi.nazwa
        // Types 2 and 3 get their own label and icon. Type 1 and any other value fall back to the
        // fixed type.
        binding.textPoiTyp.text = getString(when (poi.typ) {
            2 -> R.string.label_typ_plenerowy
            3 -> R.string.label_typ_toitoi
            else -> R.string.label_typ_staly
        })
        binding.imgPoiTypIcon.setImageResource(when (poi.typ) {
            2 -> R.drawable.plener
            3 -> R.drawable.toi
            else -> R.drawable.publiczne
        })
        // Only the status "oczekuje" shows text; any other value clears the field.
        binding.textPoiStatus.text = if (poi.status == "oczekuje") getString(R.string.status_oczekuje) else ""
        // A null date leaves the field empty. The tests rely on this to tell when getPoi's details
        // have arrived.
        binding.textPoiData.text = poi.date?.let { getString(R.string.dodano_label, it) } ?: ""
        // An average of 0 or below shows as '–', so an unrated point and a 0.0 average look the
        // same. 3.84 shows as 3.8, or as 3,8 under a Polish default locale, because no locale is
        // given.
        binding.textPoiOcena.text = if (poi.averageRating > 0) String.format("%.1f", poi.averageRating) else "–"
        binding.imgPoiKlocek.setImageResource(NearbyAdapter.getMarkerIconRes(this, poi))

        // Toi-toi: potwierdzenie i ile dni temu ktoś go widział
        binding.buttonPotwierdzToi.visibility = if (poi.typ == 3) View.VISIBLE else View.GONE
        // The value is parsed with the DATA pattern into epoch milliseconds. A null lastSeenAt
        // leaves the line empty.
        val widziano = poi.lastSeenAt?.let { DATA.parse(it)?.time }
        // The line is shown only for toi-toi points (typ 3). It is rounded to days, so a time
        // earlier today reads as 'Today'.
        binding.textToiDni.text = if (poi.typ == 3 && widziano != null) {
            DateUtils.getRelativeTimeSpanString(widziano, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS)
        } else ""

        // Oceny cząstkowe według pytań formularza tego typu
        binding.layoutOcenyCzastkowe.removeAllViews()
        // The list is indexed by question number minus one: pyt.nr 1 reads q1 and 15 reads q15.
        // Questions with a null answer are skipped.
        val oceny = listOf(poi.q1, poi.q2, poi.q3, poi.q4, poi.q5, poi.q6, poi.q7, poi.q8,
            poi.q9, poi.q10, poi.q11, poi.q12, poi.q13, poi.q14, poi.q15)
        for (pyt in getPytania(poi.typ)) {
            val v = oceny[pyt.nr - 1] ?: continue
            // Numeric questions show the average to one decimal. Yes/no questions hold the share
            // of yes answers, and toInt truncates, so 0.756 becomes "75%" followed by the yes
            // label.
            val wartosc = if (pyt.numeryczne) String.format("%.1f", v)
                else "${(v * 100).toInt()}% ${getString(R.string.sw_tak)}"
            binding.layoutOcenyCzastkowe.addView(tekst("${pyt.nazwa}: $wartosc"))
        }

        // A null komentarze list is treated as empty, which shows the single no-comments line.
        pokazKomentarze(poi.komentarze.orEmpty())
    }

    private fun pokazKomentarze(komentarze: List<Comment>) {
        binding.layoutKomentarze.removeAllViews()
        // Najnowsza opinia jest pierwsza
        binding.textOstatnieOceniano.text = komentarze.firstOrNull()?.let {
            // The first comment is treated as the newest, so this relies on the server's order. It
            // counts even when its text is blank, because blank comments are filtered out only
            // afterwards.
            getString(R.string.ostatnio_ocenil, it.u_username ?: getString(R.string.anonim), it.date ?: "")
        } ?: ""
        // Comments with blank text are left out of the list. If none remain, one no-comments line
        // replaces the list.
        val zTekstem = komentarze.filter { !it.komentarz.isNullOrBlank() }
        if (zTekstem.isEmpty()) {
            binding.layoutKomentarze.addView(tekst(getString(R.string.brak_komentarzy)))
            return
        }
        // Sizes are converted from dp to pixels, so 8 dp at density 2.0 gives 16 px.
        val dp = resources.displayMetrics.density
        for (k in zTekstem) {
            // Each row has three children in a fixed order: author · date in bold, the comment
            // text, and a horizontal row with like then dislike.
            val wiersz = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(0, (8 * dp).toInt(), 0, (8 * dp).toInt())
            }
            wiersz.addView(tekst("${k.u_username ?: getString(R.string.anonim)} · ${k.date ?: ""}").apply {
                typeface = Typeface.DEFAULT_BOLD
            })
            wiersz.addView(tekst(k.komentarz ?: ""))
            val like = tekst("👍 ${k.likes ?: 0}")
            val dislike = tekst("👎 ${k.dislikes ?: 0}").apply { setPadding((24 * dp).toInt(), 0, 0, 0) }
            // Both views are passed, so either click can update both counts from the server's
            // reply.
            like.setOnClickListener { ocenKomentarz(k, true, like, dislike) }
            dislike.setOnClickListener { ocenKomentarz(k, false, like, dislike) }
            wiersz.addView(LinearLayout(this).apply {
                addView(like)
                addView(dislike)
            })
            binding.layoutKomentarze.addView(wiersz)
        }
    }

    /**
     * A plain text view in the dark colour, used for every line in the sheet's dynamic lists.
     */
    private fun tekst(s: String) = TextView(this).apply {
        text = s
        setTextColor(ContextCompat.getColor(this@MainActivity, R.color.color_dark))
    }

    // --- AKCJE NA PUNKCIE ---

    private fun ocenKomentarz(k: Comment, like: Boolean, likeView: TextView, dislikeView: TextView) {
        val uid = UserSession.userId
        val token = UserSession.authToken
        // A missing id or token only shows a toast, and no request is sent.
        if (uid == null || token == null) { toast(R.string.zaloguj_aby_ocenic_komentarz); return }
        val call = if (like) api.likeOpinion(k.id, uid, token) else api.dislikeOpinion(k.id, uid, token)
        call.zapytaj { r ->
            if (!r.success) { toast(R.string.blad_polaczenia); return@zapytaj }
            r.likes?.let { likeView.text = "👍 $it" }
            r.dislikes?.let { dislikeView.text = "👎 $it" }
        }
    }

    private fun potwierdzToi() {
        val poi = wybranyPoi ?: return
        val uid = UserSession.userId
        val token = UserSession.authToken
        if (uid == null || token == null) { toast(R.string.zaloguj_aby_ocenic); return }
        api.confirmToi(poi.id, uid, token).zapytaj { r ->
            if (!r.success) { toast(R.string.blad_potwierdzenia); return@zapytaj }
            // rankPoints is updated first because pokazZarobionePunkty reads it for the top bar.
            r.rank_points?.let { UserSession.rankPoints = it }
            pokazZarobionePunkty(r.points_earned ?: 0, getString(R.string.btn_widzialem))
            // The details are reloaded so textToiDni shows the new last-seen time.
            pobierzSzczegoly(poi.id)
        }
    }

    private fun zglosPunkt() {
        val poi = wybranyPoi ?: return
        val uid = UserSession.userId
        val token = UserSession.authToken
        if (uid == null || token == null) { toast(R.string.zaloguj_aby_zglosic); return }
        // The reason is read and trimmed only when the positive button is pressed. An empty reason
        // is still sent.
        val powod = EditText(this)
        AlertDialog.Builder(this)
            .setTitle(R.string.zglos_tytul)
            .setView(powod)
            .setPositiveButton(R.string.btn_zglos) { _, _ ->
                api.reportPoi(poi.id, uid, token, powod.text.toString().trim()).zapytaj { r ->
                    toast(if (r.success) R.string.zgloszono else R.string.blad_zgloszenia)
                }
            }
            .setNegativeButton(R.string.btn_anuluj, null)
            .show()
    }

    private fun szukaj(fraza: String) {
        // Search is a case-insensitive substring match over the loaded list, and the first match
        // in list order wins. For example, 'bar' matches 'Szukany Bar 7'.
        if (fraza.isEmpty()) return
        val poi = AppData.pois.firstOrNull { it.nazwa.contains(fraza, ignoreCase = true) }
        if (poi != null) navigujDoPoi(poi) else toast(R.string.nie_znaleziono)
    }

    /** Wywoływane przez RatingBottomSheetFragment po zapisaniu oceny. */
    fun onPoiRated(poiId: String, newRating: Double) {
        // The list entry is replaced by a copy, and its marker is rebuilt, so the icon and the
        // click snapshot see the new rating. When the id is not in the list (i = -1), only the
        // sheet is affected.
        val i = AppData.pois.indexOfFirst { it.id == poiId }
        if (i >= 0) {
            AppData.pois[i] = AppData.pois[i].copy(averageRating = newRating)
            dodajMarker(AppData.pois[i])
        }
        // The sheet changes only if it shows this point. It displays the new average at once and
        // then fetches the full details.
        wybranyPoi?.takeIf { it.id == poiId }?.let {
            pokazSzczegoly(it.copy(averageRating = newRating))
            pobierzSzczegoly(poiId)
        }
    }

    fun pokazZarobionePunkty(points: Int, reason: String) {
        // The card shows '+N' and the reason, and stays until closed. The top bar reads
        // UserSession.rankPoints, so callers update it first.
        binding.textNotifPoints.text = "+$points"
        binding.textNotifContent.text = reason
        binding.pointsNotifCard.visibility = View.VISIBLE
        binding.textTopBarPunkty.text = (UserSession.rankPoints ?: 0).toString()
    }

    // --- KONTO ---

    private fun kliknijKonto() {
        if (UserSession.isLoggedIn()) {
            startActivity(Intent(this, ProfileActivity::class.java))
            return
        }
        // The id token from GoogleSignInStandIn is exchanged for the server session through
        // api.login. A failed call or a reply without user_id only shows a toast.
        GoogleSignInStandIn.signIn(this) { idToken ->
            api.login(idToken).zapytaj(onFail = { toast(R.string.blad_logowania) }) { r ->
                if (!r.success || r.user_id == null) { toast(R.string.blad_logowania); return@zapytaj }
                // The session fields are stored before odswiezNaglowek, which reads them.
                UserSession.userId = r.user_id
                UserSession.authToken = r.auth_token
                UserSession.idToken = idToken
                UserSession.nickname = r.nickname
                UserSession.avatarUrl = r.avatar_url
                UserSession.rankPoints = r.rank_points
                UserSession.gotRank = r.got_rank
                odswiezNaglowek()
                // Only an explicit is_new of true asks for a nickname; null or false skips the
                // prompt.
                if (r.is_new == true) zapytajONick()
            }
        }
    }

    private fun zapytajONick() {
        // The dialog cannot be cancelled. wyslijNick shows it again after a nick that is too short
        // or rejected.
        val pole = EditText(this).apply { hint = getString(R.string.zmien_nick_hint) }
        AlertDialog.Builder(this)
            .setTitle(R.string.witaj_nowy)
            .setView(pole)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> wyslijNick(pole.text.toString().trim()) }
            .show()
    }

    private fun wyslijNick(nick: String) {
        // After trimming, fewer than 3 characters (for example 'ab') is rejected locally without a
        // request.
        if (nick.length < 3) { toast(R.string.nick_za_krotki); zapytajONick(); return }
        // Missing session values are sent as empty strings.
        api.setNickname(UserSession.userId ?: "", UserSession.authToken ?: "", nick).zapytaj { r ->
            if (r.success) {
                // The nickname returned by the server is preferred; the typed one is used when the
                // reply has none.
                UserSession.nickname = r.nickname ?: nick
                toast(R.string.nick_zmieniony)
                odswiezNaglowek()
            } else {
                toast(R.string.nick_zajety)
                zapytajONick()
            }
        }
    }

    private fun dziennyLogin() {
        // Errors and unsuccessful replies are handled silently.
        api.dailyLogin(UserSession.userId ?: "", UserSession.authToken ?: "").zapytaj(onFail = {}) { r ->
            if (!r.success) return@zapytaj
            r.day_in_cycle?.let { UserSession.loginDayInCycle = it }
            r.week_number?.let { UserSession.loginWeekNumber = it }
            r.rank_points?.let { UserSession.rankPoints = it }
            r.got_rank?.let { UserSession.gotRank = it }
            odswiezNaglowek()
            // With no points earned (0 or missing), the method stops here, so no card or dialog
            // appears.
            val punkty = r.points_earned ?: 0
            if (punkty <= 0) return@zapytaj
            // The reason is the streak line that odswiezNaglowek has just written from
            // loginDayInCycle, which is why the header refresh must come first.
            pokazZarobionePunkty(punkty, binding.textNavStreak.text.toString())
            // Day 7 of the cycle also shows a dialog with the points earned.
            if (UserSession.loginDayInCycle == 7) {
                AlertDialog.Builder(this)
                    .setTitle(R.string.dzien7_tytul)
                    .setMessage(getString(R.string.dzien7_tresc, punkty))
                    .setPositiveButton(R.string.dzien7_ok, null)
                    .show()
            }
        }
    }

    private fun odswiezProfil() {
        // Only fields present in the reply overwrite the session.
        api.getUserProfile(UserSession.userId ?: "", UserSession.authToken ?: "").zapytaj(onFail = {}) { r ->
            if (!r.success) return@zapytaj
            r.nickname?.let { UserSession.nickname = it }
            r.gotRank?.let { UserSession.gotRank = it }
            r.rankPoints?.let { UserSession.rankPoints = it }
            odswiezNaglowek()
        }
    }

    private fun odswiezNaglowek() {
        // The drawer header and top bar are rebuilt from UserSession alone, so this can run after
        // any session change. The streak line stays empty until loginDayInCycle is above 0. The
        // language button shows the code of the other language.
        if (UserSession.isLoggedIn()) {
            binding.textNavNick.text = UserSession.nickname ?: getString(R.string.uzytkownik)
            binding.textNavStatus.text = UserSession.gotRank ?: ""
            binding.textNavStreak.text = if (UserSession.loginDayInCycle > 0) getString(
                R.string.streak_dzien_tydzien, UserSession.loginDayInCycle, UserSession.loginWeekNumber) else ""
        } else {
            binding.textNavNick.text = getString(R.string.tap_to_login)
            binding.textNavStatus.text = ""
            binding.textNavStreak.text = ""
        }
        binding.textTopBarPunkty.text = (UserSession.rankPoints ?: 0).toString()
        binding.btnLangToggle.text = if (jezyk() == "pl") "EN" else "PL"
    }

    private fun toast(res: Int) = Toast.makeText(this, getString(res), Toast.LENGTH_SHORT).show()

    /** Wysyła zapytanie; odpowiedź z treścią trafia do onOk, brak treści lub błąd sieci do onFail. */
    private fun <T> Call<T>.zapytaj(onFail: () -> Unit = { toast(R.string.brak_polaczenia) }, onOk: (T) -> Unit) =
        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // Both paths check isDestroyed, so a reply that arrives after the activity is gone
                // never touches its views or shows a toast.
                if (isDestroyed) return
                val body = response.body()
                // A response without a body, such as an error status, is handled like a network
                // failure. Callers pass onFail = {} to stay silent instead of showing the default
                // toast.
                if (body != null) onOk(body) else onFail()
            }
            override fun onFailure(call: Call<T>, t: Throwable) {
                if (!isDestroyed) onFail()
            }
        })

    companion object {
        // The unique work name; REPLACE swaps any pending reminder queued under it.
        private const val PRZYPOMNIENIE = "daily_reminder"
        private const val GODZINA_PRZYPOMNIENIA = 18
        // Used by pokazSzczegoly for lastSeenAt. Locale.US keeps the parsing independent of the
        // app language, and the device's default time zone applies.
        private val DATA = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

        /**
         * Planuje DailyReminderWorker na najbliższą godzinę przypomnienia; zastępuje zaplanowane
         * wcześniej.
         */
        fun zaplanujDziennePowiadomienie(context: Context) {
            val teraz = Calendar.getInstance()
            val nastepne = (teraz.clone() as Calendar).apply {
                set(Calendar.HOUR_OF_DAY, GODZINA_PRZYPOMNIENIA)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                // The next 18:00 is today if it is still ahead, otherwise tomorrow. At 17:30 the
                // delay is 30 minutes; at exactly 18:00 or at 20:00, after() is false, so the
                // delay is 24 or 22 hours.
                if (!after(teraz)) add(Calendar.DAY_OF_MONTH, 1)
            }
            // A one-time request covers one reminder. With REPLACE, the most recent call's timing
            // wins over any pending request.
            val zadanie = OneTimeWorkRequest.Builder(DailyReminderWorker::class.java)
                .setInitialDelay(nastepne.timeInMillis - teraz.timeInMillis, TimeUnit.MILLISECONDS)
                .build()
            WorkManager.getInstance(context)
                .enqueueUniqueWork(PRZYPOMNIENIE, ExistingWorkPolicy.REPLACE, zadanie)
        }

        /**
         * Język każdego ekranu: zapisany "language" z app_prefs, inaczej polski na polskim
         * urządzeniu, a angielski dla pozostałych.
         */
        fun zJezykiem(newBase: Context): Context {
            // Preferences are read from the unwrapped base context because the language context
            // does not exist yet.
            val prefs = newBase.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            val lang = prefs.getString("language", null)
                ?: if (Locale.getDefault().language == "pl") "pl" else "en"
            // The configuration is copied so newBase's own configuration is not changed. The
            // returned context resolves resources in lang.
            val config = Configuration(newBase.resources.configuration)
            config.setLocale(Locale(lang))
            return newBase.createConfigurationContext(config)
        }
    }
}
