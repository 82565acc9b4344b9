/*
 * Shows the signed-in user's profile: the nickname and avatar from UserSession, a rank tier worked
 * out from the stored rank points, and opinion and point counts taken from the ranking list
 * fetched through Retrofit. onCreate sets up the binding first, because both the avatar thread and
 * the asynchronous ranking callback later write into it. The logout button clears the session and
 * closes the screen.
 */
package com.example.postawklocka

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat

import com.example.postawklocka.data.RankingEntry
import com.example.postawklocka.data.UserSession
import com.example.postawklocka.databinding.ActivityProfileBinding
import com.example.postawklocka.network.RetrofitClient

import java.net.URL

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileActivity : AppCompatActivity() {

    private lateinit var binding: ActivityProfileBinding

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MainActivity.zJezykiem(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window lays content out inside the system bars from
        // the start.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        super.onCreate(savedInstanceState)
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.textNick.text = UserSession.nickname ?: getString(R.string.nieznany_uzytkownik)

        val avatarUrl = UserSession.avatarUrl
        if (!avatarUrl.isNullOrEmpty()) zaladujAvatar(avatarUrl)

        pobierzStatystyki()

        binding.btnWyloguj.setOnClickListener {
            UserSession.logout()
            Toast.makeText(this, getString(R.string.wylogowano), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun zaladujAvatar(url: String) {
        // Network I/O is not allowed on the main thread, so a plain thread does the download, and
        // runOnUiThread hands the bitmap back to the view.
        Thread {
            try {
                // A bad URL, a network error or data that will not decode throws here, and the
                // exception is swallowed, so the avatar view keeps its layout image.
                val bitmap = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                // Forced to 200x200 whatever the source aspect ratio.
                val przeskalowany = Bitmap.createScaledBitmap(bitmap, 200, 200, true)
                runOnUiThread { binding.imgAvatar.setImageBitmap(przeskalowany) }
            } catch (_: Exception) { }
        }.start()
    }

    private fun pobierzStatystyki() {
        // The stored points are shown at once, without waiting for the network.
        val rankPoints = UserSession.rankPoints
        if (rankPoints != null) {
            binding.textAktywnosc.text = rankPoints.toString()
            ustawRange(rankPoints)
        }

        // pobierz liczby waszych ocen i punktów z rankingu
        RetrofitClient.api.getRanking().enqueue(object : Callback<List<RankingEntry>> {
            override fun onResponse(call: Call<List<RankingEntry>>, response: Response<List<RankingEntry>>) {
                // Each early return leaves the count views as the layout set them.
                val lista = response.body() ?: return
                val nick = UserSession.nickname ?: return
                // The username and nick are matched after trimming, and the first match is used.
                val wpis = lista.firstOrNull { it.u_username?.trim() == nick.trim() } ?: return
                binding.textOcenCount.text = wpis.opinions_count ?: "0"
                binding.textPunktCount.text = wpis.pois_count ?: "0"
            }
            // A failed request is ignored and the counts stay unchanged.
            override fun onFailure(call: Call<List<RankingEntry>>, t: Throwable) { }
        })
    }

    private fun ustawRange(rankPoints: Int) {
        data class Ranga(val nazwaRes: Int, val min: Int, val max: Int, val img: Int)

        val rangi = listOf(
            Ranga(R.string.ranga_got_namiestnik, 0, 50, R.drawable.tron),
            Ranga(R.string.ranga_got_dziki, 51, 150, R.drawable.tron),
            Ranga(R.string.ranga_got_wrona, 151, 300, R.drawable.tron1),
            Ranga(R.string.ranga_got_lord, 301, 600, R.drawable.tron1),
            Ranga(R.string.ranga_got_pierworodny, 601, Int.MAX_VALUE, R.drawable.tron_zloty)
        )

        // Takes the last tier whose minimum is at or below the points. For example, 200 gives the
        // 151–300 tier. Negative points match no tier and fall back to the first one.
        val ranga = rangi.lastOrNull { rankPoints >= it.min } ?: rangi.first()
        binding.textRanga.text = getString(ranga.nazwaRes)
        binding.imgRanga.setImageResource(ranga.img)

        if (ranga.max < Int.MAX_VALUE) {
            // Float division keeps fractions. For example, 200 points gives
            // (200−151)/(300−151)×100 ≈ 32.9, which becomes 32. With negative points the result
            // goes below zero, and coerceIn then raises it to 0.
            val progress = ((rankPoints - ranga.min).toFloat() / (ranga.max - ranga.min) * 100).toInt()
            binding.progressRanga.progress = progress.coerceIn(0, 100)
            binding.textNastepnaRanga.text = getString(R.string.do_nastepnej_rangi, rankPoints, ranga.max)
        } else {
            binding.progressRanga.progress = 100
            binding.textNastepnaRanga.text = getString(R.string.najwyzsza_ranga_pkt, rankPoints)
        }
    }
}
