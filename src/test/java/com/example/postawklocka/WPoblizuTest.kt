package com.example.postawklocka

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.example.postawklocka.Pomoc.czekaj
import com.example.postawklocka.Pomoc.tekst
import com.example.postawklocka.Pomoc.unikalny

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The nearby sheet, opened with MainActivity's filter button. */
@RunWith(RobolectricTestRunner::class)
class WPoblizuTest {

    /** Names and distances of the rows, as the adapter binds them. */
    private fun wiersze(lista: RecyclerView): List<Pair<String, String>> {
        val adapter = lista.adapter as NearbyAdapter
        return (0 until adapter.itemCount).map { i ->
            val holder = adapter.onCreateViewHolder(FrameLayout(lista.context), 0)
            adapter.onBindViewHolder(holder, i)
            holder.binding.textPoiName.text.toString() to holder.binding.textPoiDist.text.toString()
        }
    }

    @Test
    fun nearestFirstWithTypeFiltersAndARowOpensThePoint() {
        // Far south, so that these three are the nearest of all the stand-in's points
        val daleki = Pomoc.punkt(unikalny("Daleki "), -60.010, -70.0, typ = 1)
        val bliski = Pomoc.punkt(unikalny("Bliski "), -60.001, -70.0, typ = 2)
        val toi = Pomoc.punkt(unikalny("Toi "), -60.005, -70.0, typ = 3)
        val main = Pomoc.uruchom()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = main.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -60.0
            longitude = -70.0
        })

        main.findViewById<View>(R.id.fabFilter)!!.performClick()
        czekaj { main.supportFragmentManager.findFragmentByTag("nearby")?.view != null }
        val sheet = main.supportFragmentManager.findFragmentByTag("nearby")!!.requireView()
        val lista = sheet.findViewById<RecyclerView>(R.id.recyclerNearby)!!

        val wszystkie = wiersze(lista)
        assertEquals(listOf(bliski.nazwa, toi.nazwa, daleki.nazwa), wszystkie.take(3).map { it.first })
        assertEquals("111 m", wszystkie[0].second)
        assertTrue(wszystkie[2].second, wszystkie[2].second.matches(Regex("1[.,]1 km")))

        sheet.findViewById<View>(R.id.filterStaly)!!.performClick()
        sheet.findViewById<View>(R.id.filterPlener)!!.performClick()
        assertEquals(toi.nazwa, wiersze(lista).first().first)
        assertTrue(AppData.pois.filter { it.typ != 3 }.none { p -> wiersze(lista).any { it.first == p.nazwa } })
        // The last type left stays on
        sheet.findViewById<View>(R.id.filterToitoi)!!.performClick()
        assertEquals(toi.nazwa, wiersze(lista).first().first)

        val holder = (lista.adapter as NearbyAdapter).onCreateViewHolder(FrameLayout(main), 0)
        lista.adapter!!.onBindViewHolder(holder, 0)
        holder.itemView.performClick()
        assertEquals(toi.nazwa, tekst(main, R.id.textPoiNazwa))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bottomSheet)!!.visibility)
    }
}
