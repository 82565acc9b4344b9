/*
 * Binds points of interest, each paired with its distance in meters, into rows tinted by average
 * rating, and routes taps to two callbacks from the owner: the row itself calls onShowDetails and
 * the navigate button calls onNavigate. The owner pushes whole lists through setItems, which
 * triggers a full rebind. The companion's marker lookup resolves drawables by name at runtime and
 * falls back to fixed icons when a name is missing. ratingColor maps rating bands to the colors
 * used for the row tint and the rating badge.
 */
package com.example.postawklocka

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.postawklocka.data.Poi
import com.example.postawklocka.databinding.ItemNearbyPoiBinding

/**
 * Adapter listy "W pobliżu" w panelu dolnym.
 * Każdy wiersz: ikona + nazwa + typ badge + odległość + przycisk nawigacji.
 */
class NearbyAdapter(
    private val onNavigate: (Poi) -> Unit,
    private val onShowDetails: (Poi) -> Unit = {}
) : RecyclerView.Adapter<NearbyAdapter.ViewHolder>() {

    // A distance of 0 or below means unknown and is shown as an empty string.
    private var items: List<Pair<Poi, Float>> = emptyList()

    fun setItems(poiWithDistance: List<Pair<Poi, Float>>) {
        items = poiWithDistance
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemNearbyPoiBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val (poi, distMeters) = items[position]
        val ctx = holder.itemView.context

        // Ikona markera odpowiadająca kolorowi i typowi POI
        holder.binding.imgMarker.setImageResource(getMarkerIconRes(ctx, poi))

        // Tło wiersza w kolorze oceny
        val ratingColor = ratingColor(poi.averageRating)
        // Alpha 45 out of 255 keeps the rating color as a faint tint behind the row.
        holder.itemView.setBackgroundColor(Color.argb(45,
            Color.red(ratingColor), Color.green(ratingColor), Color.blue(ratingColor)))

        // Tap na wiersz (nazwa/ikona) -> pokaż szczegoly POI
        holder.itemView.setOnClickListener { onShowDetails(poi) }

        // Nazwa
        holder.binding.textPoiName.text = poi.nazwa

        // Odległość (np. "650 m", "1.2 km")
        holder.binding.textPoiDist.text = when {
            // For example, 650f gives "650 m" and 999.9f gives "999 m" because toInt truncates.
            // 1234f gives "1.2 km", with the decimal separator following the default locale.
            distMeters <= 0f -> ""
            distMeters < 1000 -> "${distMeters.toInt()} m"
            else -> "${"%.1f".format(distMeters / 1000)} km"
        }

        // Ikona typu POI (publiczne, toi, plener)
        val typIconRes = when (poi.typ) {
            2 -> R.drawable.plener
            3 -> R.drawable.toi
            else -> R.drawable.publiczne
        }
        holder.binding.imgTypIcon.setImageResource(typIconRes)

        // Ocena (lub "–")
        val rating = poi.averageRating
        holder.binding.textPoiRating.text = if (rating > 0) String.format("%.1f", rating) else "–"
        holder.binding.textPoiRating.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ratingColor)
        }
        // Drop shadow
        holder.binding.textPoiRating.setShadowLayer(4f, 0f, 2f, Color.parseColor("#66000000"))

        // Przycisk nawigacji do POI
        holder.binding.btnNavigate.setOnClickListener { onNavigate(poi) }
    }

    override fun getItemCount() = items.size

    inner class ViewHolder(val binding: ItemNearbyPoiBinding) : RecyclerView.ViewHolder(binding.root)

    // --- Helpers ---

    // Shared with MainActivity's markers and details sheet
    companion object {
        fun getMarkerIconRes(ctx: Context, poi: Poi): Int {
            // Type 3 gets the same marker whatever its rating.
            if (poi.typ == 3) return R.drawable.note_t
            if (poi.averageRating <= 0) {
                val idNoRating = ctx.resources.getIdentifier(
                    if (poi.typ == 2) "note_1p" else "note_1", "drawable", ctx.packageName)
                return if (idNoRating != 0) idNoRating else R.drawable.default_icon
            }
            // This truncates rather than rounds and is clamped to 1..6, so 0.5 gives note_1 and
            // 4.8 gives note_4. Ratings of 6.0 and above switch to the note_7 variants, and type 2
            // uses the names with the p suffix.
            val rounded = poi.averageRating.toInt().coerceIn(1, 6)
            val isGolden = poi.averageRating >= 6.0
            return if (poi.typ == 2) {
                val name = if (isGolden) "note_7p" else "note_${rounded}p"
                // getIdentifier returns 0 when no drawable has that name, which selects the
                // per-type fallback.
                val id = ctx.resources.getIdentifier(name, "drawable", ctx.packageName)
                if (id != 0) id else R.drawable.plener
            } else {
                val name = if (isGolden) "note_7" else "note_$rounded"
                val id = ctx.resources.getIdentifier(name, "drawable", ctx.packageName)
                if (id != 0) id else R.drawable.publiczne
            }
        }
    }

    // The bands are half-open, so for example 3.5 falls in [3.0, 4.0). The 6.0 boundary of the
    // last band matches the golden marker threshold in getMarkerIconRes.
    private fun ratingColor(rating: Double) = when {
        rating <= 0   -> Color.parseColor("#9E9E9E")
        rating < 2.0  -> Color.parseColor("#A20200")
        rating < 3.0  -> Color.parseColor("#F45800")
        rating < 4.0  -> Color.parseColor("#F4C600")
        rating < 5.0  -> Color.parseColor("#D2E303")
        rating < 6.0  -> Color.parseColor("#8FD909")
        else          -> Color.parseColor("#C88A24")
    }
}
