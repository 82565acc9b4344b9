/*
 * Shows the app's information texts in the language chosen by MainActivity.zJezykiem. The back
 * button closes the screen, and the floating button scrolls the content back to the top.
 */
package com.example.postawklocka

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat

import com.example.postawklocka.databinding.ActivityInfoBinding

/**
 * Ekran informacji o aplikacji (teksty info_* z layoutu).
 */
class InfoActivity : AppCompatActivity() {

    private lateinit var binding: ActivityInfoBinding

    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped before the activity attaches, so string resources resolve in
        // the saved app language and not the device locale.
        super.attachBaseContext(MainActivity.zJezykiem(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        WindowCompat.setDecorFitsSystemWindows(window, true)
        super.onCreate(savedInstanceState)
        binding = ActivityInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { finish() }
        binding.fabScrollTop.setOnClickListener { binding.scrollViewInfo.smoothScrollTo(0, 0) }
    }
}
