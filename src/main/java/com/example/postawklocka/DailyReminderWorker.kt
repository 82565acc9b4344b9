/*
 * Shows one reminder notification that opens the splash screen when tapped, then calls
 * MainActivity.zaplanujDziennePowiadomienie, so every run of the worker ends with a fresh
 * scheduling call. doWork drives the flow: it creates the channel, builds the tap intent and the
 * notification, and posts it before that call.
 */
package com.example.postawklocka

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * Worker pokazujący dzienne przypomnienie.
 *
 * Po pokazaniu powiadomienia od razu planuje kolejne zadanie
 * - to daje efekt cyklicznego alarmu.
 */
class DailyReminderWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        pokazPowiadomienie()
        // Zaplanuj kolejne powiadomienie
        MainActivity.zaplanujDziennePowiadomienie(applicationContext)
        // Success is returned unconditionally, so WorkManager never retries this run on its own.
        return Result.success()
    }

    private fun pokazPowiadomienie() {
        val kanalId = "daily_login_reminder"
        val nm = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Utwórz kanał (Android 8+)
        val kanal = NotificationChannel(kanalId, "Dzienny przypomnik",
            NotificationManager.IMPORTANCE_DEFAULT).apply {
            description = "Codzienne przypomnienie o logowaniu i zdobywaniu punktów"
        }
        // This runs on every execution, but recreating a channel with an existing id does not
        // reset settings the user changed for it.
        nm.createNotificationChannel(kanal)

        val intencja = Intent(applicationContext, SplashActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across runs, and
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        val pi = PendingIntent.getActivity(
            applicationContext, 0, intencja,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val powiadomienie = NotificationCompat.Builder(applicationContext, kanalId)
            .setSmallIcon(R.drawable.default_icon)
            .setContentTitle("postaw.klocka")
            .setContentText("Wejdź w aplikację i zgarnij punkty za dziś!")
            .setStyle(NotificationCompat.BigTextStyle()
                .bigText("Każdy dzień to nowe punkty! Codzienne logowanie daje do +6 pkt, a dzień 7 to mega bonus tygodniowy!"))
            .setContentIntent(pi)
            .setAutoCancel(true)
            .build()

        // The fixed id makes each new reminder replace the previous one instead of stacking.
        nm.notify(1001, powiadomienie)
    }
}
