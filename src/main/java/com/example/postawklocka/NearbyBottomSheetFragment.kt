/*
 * Shows, in a full-height bottom sheet, up to ten points of interest from AppData.pois whose type
 * is enabled by three toggles, ordered by straight-line distance from the device's last known
 * location. onViewCreated wires the adapter and the filter buttons, then reads a cached location
 * and builds the list, and every toggle rebuilds the list from scratch. A position of 0.0/0.0
 * stands for no location; in that case the first ten matching entries are shown unsorted with
 * distance 0. Tapping a row dismisses the sheet and hands the item to MainActivity, while the
 * navigate button starts walking directions through nawigujDo.
 */
package com.example.postawklocka

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.postawklocka.data.Poi
import com.example.postawklocka.databinding.FragmentNearbyBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Panel dolny "W pobliżu" - listowy widok najbliższych POI.
 * Filtrowanie po typie (stały/plener/toi-toi) oraz przycisk nawigacji do POI.
 */
class NearbyBottomSheetFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentNearbyBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView, and accessing it outside that
     * window throws.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: NearbyAdapter

    // Aktualna pozycja użytkownika
    private var userLat: Double = 0.0
    /**
     * Both stay 0.0 when there is no permission or no cached fix, which aktualizujListe treats as
     * a missing location.
     */
    private var userLng: Double = 0.0

    // Lista aktywnych filtrów typów (początkowo wszystkie 3 włączone)
    private val activeFilters: MutableSet<Int> = mutableSetOf(1, 2, 3)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet view exists only once the dialog is shown. Posting defers the height change
        // until after layout, and skipCollapsed makes a downward drag hide the sheet instead of
        // stopping at a peek height.
        dialog.setOnShowListener {
            val sheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            sheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                // Rozwijaj od razu na cały ekran
                it.post {
                    val lp = it.layoutParams
                    if (lp != null) {
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                        it.layoutParams = lp
                    }
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.skipCollapsed = true
                }
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNearbyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adapter z dwoma callbackami:
        // - onNavigate: uruchom nawigację Google Maps
        // - onShowDetails: zamknij panel i pokaż szczegoly POI na mapie
        adapter = NearbyAdapter(
            onNavigate = { poi -> nawigujDo(requireContext(), poi) },
            onShowDetails = { poi ->
                dismiss()
                (activity as? MainActivity)?.navigujDoPoi(poi)
            }
        )
        binding.recyclerNearby.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerNearby.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        // Setup must finish before the location lookup below, because aktualizujListe writes to
        // this lateinit adapter and to binding.
        binding.recyclerNearby.adapter = adapter

        // Filtry - domyślnie aktywne wszystkie
        odswiezFiltr()
        binding.filterStaly.setOnClickListener  { przelaczFiltr(1) }
        binding.filterPlener.setOnClickListener { przelaczFiltr(2) }
        binding.filterToitoi.setOnClickListener { przelaczFiltr(3) }

        // Pobierz lokalizację i odśwież listę
        pobierzLokalizacjeIAktualizuj()
    }

    /** Pobiera najlepszą dostępna lokalizację użytkownika i odswieza liste */
    private fun pobierzLokalizacjeIAktualizuj() {
        val ctx = requireContext()
        // Only fine location permission is checked. Without it the position stays at 0.0/0.0 and
        // the list is still built.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
            try {
                val lm = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val providers = listOf(
                    LocationManager.GPS_PROVIDER,
                    LocationManager.NETWORK_PROVIDER,
                    LocationManager.PASSIVE_PROVIDER
                )
                // Providers are tried in order and the first non-null cached fix wins. Only last
                // known positions are read and no new fix is requested, so the result can be
                // stale. Exceptions from one provider are swallowed so the next one is still
                // tried.
                for (provider in providers) {
                    try {
                        val loc = lm.getLastKnownLocation(provider)
                        if (loc != null) { userLat = loc.latitude; userLng = loc.longitude; break }
                    } catch (_: Exception) {}
                }
            } catch (_: Exception) {}
        }
        aktualizujListe()
    }

    private fun przelaczFiltr(typ: Int) {
        // At least one type always stays active. With only {2} enabled, tapping type 2 leaves the
        // set unchanged but still refreshes the view and the list.
        if (typ in activeFilters) {
            // Nie pozwól wylączyć ostatniego aktywnego filtra
            if (activeFilters.size > 1) activeFilters.remove(typ)
        } else {
            activeFilters.add(typ)
        }
        odswiezFiltr()
        aktualizujListe()
    }

    private fun odswiezFiltr() {
        val selBg = ContextCompat.getDrawable(requireContext(), R.drawable.typ_selected_bg)
        // A null background removes the highlight.
        val unselBg = null  // transparent
        binding.filterStaly.background  = if (1 in activeFilters) selBg else unselBg
        binding.filterPlener.background = if (2 in activeFilters) selBg else unselBg
        binding.filterToitoi.background = if (3 in activeFilters) selBg else unselBg
    }

    private fun aktualizujListe() {
        val allPois = AppData.pois
        val filteredPois = allPois.filter { it.typ in activeFilters }

        // Oblicz dystans od pozycji użytkownika
        val sorted: List<Pair<Poi, Float>> = if (userLat == 0.0 && userLng == 0.0) {
            // Brak lokalizacji - pokaz pierwsze 10 bez sortowania
            filteredPois.take(10).map { it to 0f }
        } else {
            // One buffer is reused for every distanceBetween call, which writes meters into index
            // 0. The value is copied into the pair before the next call overwrites it.
            val dist = FloatArray(1)
            filteredPois.map { poi ->
                Location.distanceBetween(userLat, userLng, poi.lat, poi.lng, dist)
                poi to dist[0]
            }.sortedBy { it.second }.take(10)
        }

        adapter.setItems(sorted)
        // The empty message shows when no entry matches the enabled types.
        binding.textEmpty.visibility = if (sorted.isEmpty()) View.VISIBLE else View.GONE
    }

    // Shared with MainActivity's navigate button on the details sheet
    companion object {
        fun nawigujDo(ctx: Context, poi: Poi) {
            try {
                // The Google Maps app is tried first in walking mode. If starting it throws, for
                // example because that app is not installed, the code falls back to a web
                // directions URL, and a failure there is silently ignored.
                val uri = Uri.parse("google.navigation:q=${poi.lat},${poi.lng}&mode=w")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.setPackage("com.google.android.apps.maps")
                ctx.startActivity(intent)
            } catch (e: Exception) {
                // Fallback do przeglądarki
                try {
                    val uri = Uri.parse("https://maps.google.com/maps?daddr=${poi.lat},${poi.lng}&dirflg=w")
                    ctx.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (_: Exception) {}
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so the fragment does not keep its views alive after they are
        // destroyed.
        _binding = null
    }
}
