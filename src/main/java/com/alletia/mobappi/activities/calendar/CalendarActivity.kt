/*
 * Lists one module's events and opens an event's detail when a row is tapped. The module and title
 * come from the extras that openEvents writes. eventList is called once per creation, and its
 * reply either shows an error dialog or replaces the adapter's rows.
 */
package com.alletia.mobappi.activities.calendar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.*
import com.alletia.mobappi.adapters.events.EventAdapter
import com.alletia.mobappi.datamanager.eventList
import com.alletia.mobappi.objects.MobappiActivity
import com.alletia.mobappi.objects.events.SEvent

class CalendarActivity : MobappiActivity(), EventAdapter.EventListener {

  /**
   * Lazy so the intent is read only after the activity is attached; a missing extra gives module
   * 0.
   */
  private val module by lazy { intent.getIntExtra("module", 0) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    title = intent.getStringExtra("title")
    // Event mode with categories shown, so a row tap reaches openEvent below.
    val adapter = EventAdapter(false, true, this)
    setContentView(RecyclerView(this).also { it.layoutManager = LinearLayoutManager(this); it.adapter = adapter })
    eventList(module) { error, message, results -> if (error) showError(message) else adapter.setItems(results!!) }
  }

  override fun openEvent(item: SEvent) = openEventDetail(item.id, item.strCategory, item.strDate, module)
}

/**
 * [openEvents] method to open CalendarActivity and show all related data of this module
 *
 * @receiver Context from which the activity is opened
 * @param moduleId Refers to the module ID which the view belongs to
 * @param title Refers to the module title which is showed as activity title
 */
fun Context.openEvents(moduleId: Int, title: String) {
  val intent = Intent(this, CalendarActivity::class.java)
  // Extras are keyed by plain strings, so the receiving activity must read back exactly "module"
  // and "title".
  intent.putExtra("module", moduleId)
  intent.putExtra("title", title)
  startActivity(intent)
}
