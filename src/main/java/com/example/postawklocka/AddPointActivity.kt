/*
 * Lets a user place a new point at the map centre, name it, choose one of three types and send it
 * to the server, then returns the result to the caller. onCreate sets up the map, and a map
 * listener keeps the coordinate label in step with the map centre. The submit button calls
 * wyslijPunkt, which checks the name and the session and asks for confirmation when the nearest
 * known point in AppData.pois is under 100 m away. doWyslijPunkt then sends the request, and on
 * success it sets RESULT_OK with extras and finishes. The submit button is disabled while a dialog
 * or request is pending and is enabled again on every cancel or failure path.
 */
package com.example.postawklocka

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.preference.PreferenceManager
import com.example.postawklocka.data.LoginResponse
import com.example.postawklocka.data.UserSession
import com.example.postawklocka.databinding.ActivityAddPointBinding
import com.example.postawklocka.network.RetrofitClient
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.util.MapTileIndex
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddPointActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAddPointBinding
    /**
     * Flipped by the satellite button; false means MAPNIK tiles are shown.
     */
    private var isSatelita = false
    private var selectedTyp = 1  // 1=stały, 2=plener, 3=toi-toi
    /**
     * Null until the first centerOnLocation call, then reused, so the map gets only one location
     * overlay.
     */
    private var locationOverlay: MyLocationNewOverlay? = null

    // Shared with MainActivity's satellite switch
    companion object {
        /**
         * Tile source with zoom 0 to 19, 256-pixel tiles and no file-name ending. A tile at zoom
         * 5, x 17, y 10 is fetched from the base URL plus "5/10/17".
         */
        val ESRI_SAT = object : OnlineTileSourceBase(
            "EsriWorldImagery", 0, 19, 256, "",
            arrayOf("https://server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/")
        ) {
            // ESRI tiles are addressed as z/y/x
            override fun getTileURLString(pMapTileIndex: Long): String =
                baseUrl + MapTileIndex.getZoom(pMapTileIndex) + "/" +
                    MapTileIndex.getY(pMapTileIndex) + "/" + MapTileIndex.getX(pMapTileIndex)
        }
    }

    /**
     * Registered as a field initializer so registration happens before the activity starts. A
     * denial only shows a toast, and the next tap on the locate button asks again.
     */
    private val requestLocationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                centerOnLocation()
            } else {
                Toast.makeText(this, getString(R.string.brak_uprawnien_lokalizacja), Toast.LENGTH_SHORT).show()
            }
        }

    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped by MainActivity.zJezykiem before it is attached, so
        // resources are looked up through the returned context.
        super.attachBaseContext(MainActivity.zJezykiem(newBase))
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        WindowCompat.setDecorFitsSystemWindows(window, true)
        super.onCreate(savedInstanceState)
        // osmdroid reads this configuration when the map view is created, so it is loaded before
        // the layout is inflated.
        org.osmdroid.config.Configuration.getInstance().load(
            applicationContext,
            PreferenceManager.getDefaultSharedPreferences(applicationContext)
        )

        binding = ActivityAddPointBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Współrzędne wejściowe lub domyślne
        val initLat = intent.getDoubleExtra("lat", 52.0)
        // Missing extras fall back to fixed defaults, so the map always has a starting centre.
        val initLng = intent.getDoubleExtra("lng", 19.5)

        binding.addMapView.apply {
            setTileSource(TileSourceFactory.MAPNIK)
            setMultiTouchControls(true)
            // Starting zoom is 16; a location fix later zooms to 17.
            controller.setZoom(16.0)
            controller.setCenter(GeoPoint(initLat, initLng))
        }

        // Aktualizuj wyświetlane współrzędne przy ruchu mapy
        binding.addMapView.addMapListener(object : MapListener {
            override fun onScroll(event: ScrollEvent?): Boolean {
                // Returning false leaves the event unconsumed.
                aktualizujWspolrzedne(); return false
            }
            override fun onZoom(event: ZoomEvent?): Boolean {
                aktualizujWspolrzedne(); return false
            }
        })
        // Called once so the label shows the starting centre before the map has moved.
        aktualizujWspolrzedne()

        // Przycisk WSTECZ
        binding.btnAddBack.setOnClickListener { finish() }

        // Przełącznik mapa ↔ satelita
        binding.addFabSatelita.setOnClickListener {
            isSatelita = !isSatelita
            // Clears cached tiles so tiles from the previous source are not drawn; invalidate then
            // redraws with the new source.
            binding.addMapView.tileProvider.clearTileCache()
            binding.addMapView.setTileSource(if (isSatelita) ESRI_SAT else TileSourceFactory.MAPNIK)
            binding.addMapView.invalidate()
            // The button tint is darker while satellite imagery is on.
            binding.addFabSatelita.backgroundTintList =
                ContextCompat.getColorStateList(this, if (isSatelita) R.color.color_dark else R.color.color_cta)
        }

        // Przycisk lokalizacji
        binding.btnLocateMe.setOnClickListener {
            // Permission is checked on every tap. If it is granted, the map centres at once;
            // otherwise the launcher asks, and its callback centres the map.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
                centerOnLocation()
            } else {
                requestLocationPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }

        // Wybór typu toalety
        zaznaczTyp(selectedTyp)
        // Buttons map to types 1, 2 and 3. The highlight shown first comes from the selectedTyp
        // default of 1.
        binding.btnTypStaly.setOnClickListener { zaznaczTyp(1) }
        binding.btnTypPlener.setOnClickListener { zaznaczTyp(2) }
        binding.btnTypToitoi.setOnClickListener { zaznaczTyp(3) }

        // Dodaj punkt
        binding.buttonDodajPunkt.setOnClickListener { wyslijPunkt() }
    }

    /**
     * Stores the type and gives the highlight background only to the matching button, setting the
     * others to null.
     */
    private fun zaznaczTyp(typ: Int) {
        selectedTyp = typ
        val selected = ContextCompat.getDrawable(this, R.drawable.typ_selected_bg)
        binding.btnTypStaly.background  = if (typ == 1) selected else null
        binding.btnTypPlener.background = if (typ == 2) selected else null
        binding.btnTypToitoi.background = if (typ == 3) selected else null
    }

    private fun aktualizujWspolrzedne() {
        val center = binding.addMapView.mapCenter
        // Formats with the default locale, so the label may read "52.00000, 19.50000" or
        // "52,00000, 19,50000".
        binding.textAddCoords.text = String.format("%.5f, %.5f", center.latitude, center.longitude)
    }

    private fun centerOnLocation() {
        // Reuse existing overlay if available, only create once
        if (locationOverlay == null) {
            // Added to the map's overlays only here, on the first call.
            locationOverlay = MyLocationNewOverlay(GpsMyLocationProvider(this), binding.addMapView)
            binding.addMapView.overlays.add(locationOverlay)
        }

        // Enabled on every call because onPause disables it.
        locationOverlay?.enableMyLocation()

        // Center on the first location fix
        locationOverlay?.runOnFirstFix {
            // The first-fix callback may run off the main thread, so the map is moved on the UI
            // thread.
            runOnUiThread {
                // If no location is available by then, the map does not move.
                locationOverlay?.myLocation?.let { firstLoc ->
                    binding.addMapView.controller.animateTo(firstLoc)
                    binding.addMapView.controller.setZoom(17.0)
                }
            }
        }
    }

    private fun wyslijPunkt() {
        // Null text becomes empty, so a missing name and a name made only of whitespace are both
        // rejected with an error on the field.
        val nazwa = binding.editNazwa.text?.toString()?.trim() ?: ""
        if (nazwa.isEmpty()) { binding.editNazwa.error = getString(R.string.podaj_nazwe); return }

        // When not logged in, only a toast is shown, nothing is sent and the button stays enabled.
        if (!UserSession.isLoggedIn()) {
            Toast.makeText(this, getString(R.string.zaloguj_aby_dodac), Toast.LENGTH_SHORT).show()
            return
        }

        // The point is placed at the map centre, the same position the coordinate label shows.
        val center = binding.addMapView.mapCenter
        val lat = center.latitude
        val lng = center.longitude

        // Client-side proximity check — warn if a POI is already within 100m
        val nearbyPoi = AppData.pois.minByOrNull { poi ->
            val results = FloatArray(1)
            // distanceBetween writes metres into results[0], and minByOrNull picks the closest
            // point; the result is null when the list is empty.
            Location.distanceBetween(lat, lng, poi.lat, poi.lng, results)
            results[0]
        }?.let { poi ->
            val results = FloatArray(1)
            Location.distanceBetween(lat, lng, poi.lat, poi.lng, results)
            val distance = results[0]
            // Only a closest point under 100 m triggers the warning. At 73.6 m the pair is (poi,
            // 73), because toInt truncates; at 100 m or more the result is null.
            if (distance < 100f) Pair(poi, distance.toInt()) else null
        }

        if (nearbyPoi != null) {
            val (poi, dist) = nearbyPoi
            // The button stays disabled while the dialog is open. Cancel or dismissal enables it
            // again, and confirming keeps it disabled until the response arrives.
            binding.buttonDodajPunkt.isEnabled = false
            AlertDialog.Builder(this)
                .setTitle("${getString(R.string.punkt_w_poblizu_tytul)} (${dist}m)")
                .setMessage("\"${poi.nazwa}\" – ${dist}m\n\n${getString(R.string.czy_nowe_miejsce)}")
                .setPositiveButton(getString(R.string.tak_dodaj_nowy)) { _, _ ->
                    doWyslijPunkt(nazwa, lat, lng)
                }
                .setNegativeButton(getString(R.string.btn_anuluj)) { _, _ ->
                    binding.buttonDodajPunkt.isEnabled = true
                }
                .setOnCancelListener { binding.buttonDodajPunkt.isEnabled = true }
                .show()
            // Returning here means the request is sent only from the dialog's positive button.
            return
        }

        // Disabled before sending so a second tap cannot submit again while the request is in
        // flight.
        binding.buttonDodajPunkt.isEnabled = false
        doWyslijPunkt(nazwa, lat, lng)
    }

    private fun doWyslijPunkt(nazwa: String, lat: Double, lng: Double) {
        // Both !! assertions rely on the UserSession.isLoggedIn check in wyslijPunkt having
        // passed. The type sent is the selectedTyp at the moment of the call, not at the moment
        // the button was pressed; the result reports that same type.
        val typ = selectedTyp
        // Sent asynchronously; Retrofit on Android delivers the callbacks on the main thread, so
        // they can touch views.
        RetrofitClient.api.dodajPunkt(UserSession.userId!!, UserSession.authToken!!, nazwa, lat, lng, typ)
            .enqueue(object : Callback<LoginResponse> {
                override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                    val r = response.body()
                    // Success needs an HTTP 2xx status, a body and r.success set to true. Any
                    // other case shows the error toast and enables the button again.
                    if (response.isSuccessful && r != null && r.success) {
                        val resultIntent = Intent().apply {
                            // A missing poi_id is sent as an empty string, and missing rank_points
                            // as 0.
                            putExtra("poi_id",        r.poi_id?.toString() ?: "")
                            putExtra("poi_nazwa",     nazwa)
                            putExtra("poi_lat",       lat)
                            putExtra("poi_lng",       lng)
                            putExtra("poi_typ",       typ)
                            putExtra("rank_points",   r.rank_points ?: 0)
                            // The type sent, so a tap on a type button while the request is in
                            // flight changes nothing. The mapping gives type 2 10 points, type
                            // 3 8 points, and type 1 or any other value 15.
                            putExtra("points_earned", when (typ) { 2 -> 10; 3 -> 8; else -> 15 })
                        }
                        // The caller receives these extras together with RESULT_OK.
                        setResult(RESULT_OK, resultIntent)
                        finish()
                    } else {
                        Toast.makeText(this@AddPointActivity, getString(R.string.blad_dodawania), Toast.LENGTH_SHORT).show()
                        binding.buttonDodajPunkt.isEnabled = true
                    }
                }
                // Reached when no response is received or the body cannot be read.
                override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                    Toast.makeText(this@AddPointActivity, getString(R.string.brak_polaczenia), Toast.LENGTH_SHORT).show()
                    binding.buttonDodajPunkt.isEnabled = true
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // The map view is resumed together with the activity.
        binding.addMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        // The map view is paused together with the activity.
        binding.addMapView.onPause()
        // Stop location updates — overlay is stopped, not removed
        locationOverlay?.disableMyLocation()
    }
}
