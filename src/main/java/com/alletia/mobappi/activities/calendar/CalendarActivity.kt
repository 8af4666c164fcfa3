package com.alletia.mobappi.activities.calendar

import android.os.Bundle
import androidx.recyclerview.widget.*
import com.alletia.mobappi.adapters.events.EventAdapter
import com.alletia.mobappi.datamanager.eventList
import com.alletia.mobappi.objects.MobappiActivity
import com.alletia.mobappi.objects.events.SEvent

class CalendarActivity : MobappiActivity(), EventAdapter.EventListener {

  private val module by lazy { intent.getIntExtra("module", 0) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    title = intent.getStringExtra("title")
    val adapter = EventAdapter(false, true, this)
    setContentView(RecyclerView(this).also { it.layoutManager = LinearLayoutManager(this); it.adapter = adapter })
    eventList(module) { error, message, results -> if (error) showError(message) else adapter.setItems(results!!) }
  }

  override fun openEvent(item: SEvent) = openEventDetail(item.id, item.strCategory, item.strDate, module)
}
