/*
 * Lists users from getRanking as one text row per entry, numbered from 1 in the order the server
 * sends them. Rows are added once, in onCreate. A missing body leaves the list empty without a
 * message, and a network failure shows a connection toast.
 */
package com.example.postawklocka

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat

import com.example.postawklocka.data.RankingEntry
import com.example.postawklocka.databinding.ActivityRankingBinding
import com.example.postawklocka.network.RetrofitClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Ranking użytkowników: wiersz na każdy wpis z getRanking, w kolejności serwera.
 */
class RankingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRankingBinding

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MainActivity.zJezykiem(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        WindowCompat.setDecorFitsSystemWindows(window, true)
        super.onCreate(savedInstanceState)
        binding = ActivityRankingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { finish() }

        RetrofitClient.api.getRanking().enqueue(object : Callback<List<RankingEntry>> {
            override fun onResponse(call: Call<List<RankingEntry>>, response: Response<List<RankingEntry>>) {
                // A null body, for example from an error status, returns without a message.
                val lista = response.body() ?: return
                val dp = resources.displayMetrics.density
                lista.forEachIndexed { i, wpis ->
                    binding.layoutRanking.addView(TextView(this@RankingActivity).apply {
                        // Missing counts fall back to 0, and a missing rank to empty text. For
                        // example, the third entry with 40 points starts '3. <name> · 40 🏆', and
                        // its second line shows the rank, opinion count and point count.
                        text = "${i + 1}. ${wpis.u_username ?: getString(R.string.anonim)} · ${wpis.rank_points ?: 0} 🏆\n" +
                            "${wpis.got_rank ?: ""} · ⭐ ${wpis.opinions_count ?: "0"} · 📍 ${wpis.pois_count ?: "0"}"
                        setTextColor(ContextCompat.getColor(this@RankingActivity, R.color.color_dark))
                        // 8 dp of vertical padding is converted to pixels with the display
                        // density.
                        setPadding(0, (8 * dp).toInt(), 0, (8 * dp).toInt())
                    })
                }
            }

            override fun onFailure(call: Call<List<RankingEntry>>, t: Throwable) {
                Toast.makeText(this@RankingActivity, getString(R.string.brak_polaczenia), Toast.LENGTH_SHORT).show()
            }
        })
    }
}
