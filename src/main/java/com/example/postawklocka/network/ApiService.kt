/*
 * Declares the backend's HTTP contract for Retrofit. Each method maps to one server script,
 * resolved against the base URL the client supplies, and returns an unexecuted Call that the
 * caller must run with execute or enqueue. Reads send query parameters, writes are form-encoded
 * POSTs, and photo upload is multipart. Most user-specific calls carry both user_id and
 * auth_token, so the caller must hold both values first.
 */
package com.example.postawklocka.network

import com.example.postawklocka.data.DailyLoginResponse
import com.example.postawklocka.data.LikeResponse
import com.example.postawklocka.data.LoginResponse
import com.example.postawklocka.data.MyOpinionResponse
import com.example.postawklocka.data.Poi
import com.example.postawklocka.data.ProfileResponse
import com.example.postawklocka.data.Question
import com.example.postawklocka.data.RankingEntry
import com.example.postawklocka.data.SaveOpinionResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at runtime through create. Each returned Call can run only
 * once, so a retry needs clone.
 */
interface ApiService {

    // --- POI I AKTUALNOŚCI ---

    @GET("getPois.php")
    fun getPois(): Call<List<Poi>>

    /**
     * The id goes into the query string and is URL-encoded by Retrofit, so id "5" requests
     * getPoi.php?id=5.
     */
    @GET("getPoi.php")
    fun getPoi(@Query("id") id: String): Call<Poi>

    /**
     * This path is spelled in lowercase, unlike its neighbours. Server paths may be
     * case-sensitive, so keep the exact spelling.
     */
    @GET("getquestions.php")
    fun getQuestions(): Call<List<Question>>

    @GET("getRanking.php")
    fun getRanking(): Call<List<RankingEntry>>

    // --- GŁOSOWANIE I DANE DYNAMICZNE ---

    @GET("get_user_profile.php")
    fun getUserProfile(
        @Query("user_id") userId: String,
        @Query("auth_token") authToken: String
    ): Call<ProfileResponse>

    @FormUrlEncoded
    @POST("daily_login.php")
    fun dailyLogin(
        @Field("user_id") userId: String,
        @Field("auth_token") authToken: String
    ): Call<DailyLoginResponse>

    /**
     * Zapisuje opinię.
     */
    @FormUrlEncoded
    @POST("save_opinion.php")
    fun saveOpinion(
        @FieldMap params: Map<String, String>
    ): Call<SaveOpinionResponse>

    /**
     * Like dla opinii.
     */
    @FormUrlEncoded
    @POST("like_opinion.php")
    fun likeOpinion(
        @Field("opinion_id") opinionId: String,
        @Field("user_id") userId: String,
        @Field("auth_token") authToken: String
    ): Call<LikeResponse>

    /**
     * Dislike dla opinii.
     */
    @FormUrlEncoded
    @POST("dislike_opinion.php")
    fun dislikeOpinion(
        @Field("opinion_id") opinionId: String,
        @Field("user_id") userId: String,
        @Field("auth_token") authToken: String
    ): Call<LikeResponse>

    /**
     * Potwierdza TOI konkretnego punktu.
     */
    @FormUrlEncoded
    @POST("confirm_toi.php")
    fun confirmToi(
        @Field("poi_id") poiId: String,
        @Field("user_id") userId: String,
        @Field("auth_token") authToken: String
    ): Call<LikeResponse>

    /**
     * Zgłasza punkt do moderacji.
     */
    @FormUrlEncoded
    @POST("report.php")
    fun reportPoi(
        @Field("poi_id") poiId: String,
        @Field("user_id") userId: String,
        @Field("auth_token") authToken: String,
        @Field("reason") reason: String
    ): Call<LikeResponse>

    @Multipart
    @POST("upload_photo.php")
    fun uploadPhoto(
        @Part("opinion_id") opinionId: RequestBody,
        @Part("user_id") userId: RequestBody,
        @Part("auth_token") authToken: RequestBody,
        @Part photo: MultipartBody.Part
    ): Call<LikeResponse>

    /**
     * The three query values together select one user's opinion on one point.
     */
    @GET("get_my_opinion.php")
    fun getMyOpinion(
        @Query("poi_id") poiId: String,
        @Query("user_id") userId: String,
        @Query("auth_token") authToken: String
    ): Call<MyOpinionResponse>

    // --- AUTHENTIKACJA I PROFIL USERA ---
    @FormUrlEncoded
    @POST("google_login.php")
    fun login(@Field("id_token") idToken: String): Call<LoginResponse>

    /**
     * The reply is parsed as LoginResponse, so changes to that class also affect login and
     * dodajPunkt.
     */
    @FormUrlEncoded
    @POST("setNickname.php")
    fun setNickname(
        @Field("user_id") userId: String,
        @Field("auth_token") authToken: String,
        @Field("nickname") nickname: String
    ): Call<LoginResponse>

    /**
     * Retrofit turns the Double and Int arguments into form values with toString. Kotlin formats
     * doubles with a dot regardless of locale, so lat 52.23 is sent as lat_gps=52.23.
     */
    @FormUrlEncoded
    @POST("add_poi.php")
    fun dodajPunkt(
        @Field("user_id") userId: String,
        @Field("auth_token") authToken: String,
        @Field("nazwa") nazwa: String,
        @Field("lat_gps") lat: Double,
        @Field("long_gps") lng: Double,
        @Field("typ") typ: Int
    ): Call<LoginResponse>
}
