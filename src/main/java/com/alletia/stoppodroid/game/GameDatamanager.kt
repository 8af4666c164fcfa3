package com.alletia.stoppodroid.game

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

private val httpClient: OkHttpClient by lazy { createHttpClient() }
private val service: GameService by lazy { createService() }

/**
 * Runs outside any lifecycle scope; cancel the returned Job to stop it.
 */
fun sendContest(strName: String, strMail: String, strPhone: String, listener: (Boolean) -> Unit): Job = GlobalScope.launch {
    sendContestRequest(strName, strMail, strPhone, listener)
}
