/*
 * Fills the whole screen with a list of three localized module titles and routes a tapped row to
 * its module: news opens the top-level category list, events the calendar, and the last row the
 * Airlaunch category picker. Each title is also passed on as the opened screen's title.
 */
package com.alletia.mobappi.activities

import android.content.Intent
import android.os.Bundle
import android.widget.*
import androidx.appcompat.app.AppCompatActivity
import com.alletia.mobappi.R
import com.alletia.mobappi.activities.calendar.openEvents
import com.alletia.mobappi.activities.news.openNewsCategoryList
import com.alletia.mobappi.activities.notifications.AirlaunchCategoriesActivity

class MainActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val titles = listOf(R.string.newsTitle, R.string.eventsTitle, R.string.notifications).map(::getString)
    setContentView(ListView(this).apply {
      adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, titles)
      // Positions follow the order of titles, and any position past 1 opens the Airlaunch screen.
      setOnItemClickListener { _, _, position, _ ->
        when (position) {
          0 -> openNewsCategoryList(0, resources.getInteger(R.integer.newsModule), "", false, titles[0])
          1 -> openEvents(resources.getInteger(R.integer.eventsModule), titles[1])
          else -> startActivity(Intent(context, AirlaunchCategoriesActivity::class.java))
        }
      }
    })
  }
}
