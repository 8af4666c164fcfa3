/*
 * Posts a name, mail and phone as a form to the game server's contest endpoint and tells a
 * callback whether the server returned a success status.
 */
package com.alletia.stoppodroid.game

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.*

const val GAME_SERVER_URL = "http://127.0.0.1:8089/"

interface GameService {
    @FormUrlEncoded
    @POST("contest")
    suspend fun contest(@Field("name") name: String, @Field("mail") mail: String, @Field("phone") phone: String): Response<Unit>
}

private val httpClient: OkHttpClient by lazy { createHttpClient() }
/**
 * Built lazily on first use, and building it pulls in the lazy client.
 */
private val service: GameService by lazy { createService() }

/**
 * With no dispatcher given, the listener runs on Dispatchers.Default, not the caller's thread.
 */
fun sendContest(strName: String, strMail: String, strPhone: String, listener: (Boolean) -> Unit): Job = GlobalScope.launch {
    sendContestRequest(strName, strMail, strPhone, listener)
}

fun createHttpClient(): OkHttpClient = OkHttpClient()

fun createService(): GameService =
    Retrofit.Builder().baseUrl(GAME_SERVER_URL).client(httpClient).build().create(GameService::class.java)

suspend fun sendContestRequest(strName: String, strMail: String, strPhone: String, listener: (Boolean) -> Unit) =
    listener(runCatching { service.contest(strName, strMail, strPhone).isSuccessful }.getOrDefault(false))
