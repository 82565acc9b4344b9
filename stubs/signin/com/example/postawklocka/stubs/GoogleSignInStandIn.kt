package com.example.postawklocka.stubs

import android.app.Activity
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

/**
 * Stand-in for Google sign-in, which is not rebuilt here. It asks for an account in a dialog and
 * hands back an ID token that the backend stand-in (BackendStub) accepts: "standin:" + account.
 */
object GoogleSignInStandIn {
    fun signIn(activity: Activity, onIdToken: (String) -> Unit) {
        val konto = EditText(activity).apply { hint = "name@example.com" }
        AlertDialog.Builder(activity)
            .setTitle("Google (stand-in)")
            .setView(konto)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val nazwa = konto.text.toString().trim()
                if (nazwa.isNotEmpty()) onIdToken("standin:$nazwa")
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
