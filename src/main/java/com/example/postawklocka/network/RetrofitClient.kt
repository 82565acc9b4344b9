package com.example.postawklocka.network

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A single shared client is used for all API calls.
 */
object RetrofitClient {
    private const val BASE_URL = "https://api.backend-host.example/"

    // Logger zapytań (bez treści - zapytania zawierają tokeny)
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        // NONE disables logging entirely; raising the level would write the tokens in URLs and
        // form bodies to the log.
        level = HttpLoggingInterceptor.Level.NONE
    }

    // Klient HTTP
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .build()

    // Instancja API
    val api: ApiService by lazy {
        // Built lazily on first access to api, and only once after that.
        Retrofit.Builder()
            // The system property "postawklocka.api" points the app at another server (the stand-in).
            .baseUrl(System.getProperty("postawklocka.api") ?: BASE_URL)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
