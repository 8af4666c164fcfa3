/*
 * Wraps the backend's HTTP API and the local Airlaunch database behind Context extensions.
 * Requests go through one cached Retrofit service, and send turns each outcome into an error flag,
 * a message and a result. Airlaunch categories are read from Room as LiveData, and a network fetch
 * only refreshes the stored rows in the background, keeping selections.
 */
package com.alletia.mobappi.datamanager

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.room.Room
import com.alletia.mobappi.R
import com.alletia.mobappi.datamanager.room.airlaunch.model.*
import com.alletia.mobappi.objects.events.*
import com.alletia.mobappi.objects.news.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.*
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.*

interface MobappiService {
  @GET("news/categories")
  fun newsCategories(@Query("module") module: Int, @Query("category") category: Int, @Query("page") page: Int, @Query("size") size: Int): Call<List<NewsCategory>>

  @GET("news")
  fun news(@Query("module") module: Int, @Query("category") category: Int): Call<List<News>>

  @GET("events")
  fun events(@Query("module") module: Int): Call<List<SEvent>>

  @GET("events/{id}")
  fun event(@Path("id") id: Int): Call<EventDetail>

  @GET("airlaunch/categories")
  fun airlaunchCategories(): Call<List<AirlaunchCategory>>
}

private var service: MobappiService? = null

/**
 * Built on first use from the server_url resource and then reused; callbackExecutor posts every
 * callback to the main looper.
 */
private fun Context.service() = service ?: Retrofit.Builder()
  .baseUrl(getString(R.string.server_url))
  .addConverterFactory(GsonConverterFactory.create())
  .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
  .build().create(MobappiService::class.java).also { service = it }

/** Calls [callback] on the main thread, with [empty] on failure. */
private fun <T> Call<T>.send(empty: T?, callback: (Boolean, String?, T?) -> Unit) = enqueue(object : Callback<T> {
  // A non-2xx status reports the HTTP reason phrase with the empty value; a 2xx status passes the
  // body with error false.
  override fun onResponse(call: Call<T>, response: Response<T>) =
    if (response.isSuccessful) callback(false, null, response.body()) else callback(true, response.message(), empty)

  override fun onFailure(call: Call<T>, t: Throwable) = callback(true, t.message, empty)
})

/**
 * Failures give an empty list here, while eventDetail gets null.
 */
fun Context.newsCategoryList(categoryId: Int, page: Int, size: Int, module: Int, callback: (Boolean, String?, List<NewsCategory>?) -> Unit) =
  service().newsCategories(module, categoryId, page, size).send(listOf(), callback)

fun Context.newsList(categoryId: Int, module: Int, callback: (Boolean, String?, List<News>?) -> Unit) =
  service().news(module, categoryId).send(listOf(), callback)

fun Context.eventList(module: Int, callback: (Boolean, String?, List<SEvent>?) -> Unit) =
  service().events(module).send(listOf(), callback)

fun Context.eventDetail(eventId: Int, callback: (Boolean, String?, EventDetail?) -> Unit) =
  service().event(eventId).send(null, callback)

private var database: AirlaunchDatabase? = null

/**
 * Synchronized so concurrent first calls build only one database; applicationContext keeps the
 * cached instance from holding an activity.
 */
@Synchronized
private fun Context.categoryDao() =
  (database ?: Room.databaseBuilder(applicationContext, AirlaunchDatabase::class.java, "airlaunch").build().also { database = it }).categoryDao()

/**
 * The callback gets the stored rows at once, before the fetch. A successful fetch rewrites them,
 * and observers see the change through that same LiveData; a failed fetch leaves them as they are.
 */
fun Context.getCategoriesLive(callback: (LiveData<List<AirlaunchCategory>>) -> Unit) {
  val dao = categoryDao()
  callback(dao.getAll())
  service().airlaunchCategories().send(listOf()) { error, _, results ->
    if (!error) GlobalScope.launch { dao.refresh(results!!) }
  }
}

fun Context.selectCategory(id: Int, selected: Boolean) = categoryDao().select(id, selected)

fun Context.selectAllCategories(selected: Boolean) {
  val dao = categoryDao()
  // GlobalScope.launch runs this on Dispatchers.Default, off the main thread.
  GlobalScope.launch { dao.selectAll(selected) }
}
