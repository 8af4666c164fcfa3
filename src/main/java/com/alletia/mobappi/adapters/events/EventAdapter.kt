/*
 * Renders events or sessions with the item_event layout, switched by isSessions. Session rows show
 * an add-to-calendar button and report their date on tap, while event rows hide the button and
 * report the whole item. EventListener's empty defaults let an event list implement only
 * openEvent.
 */
package com.alletia.mobappi.adapters.events

import android.view.View
import android.widget.TextView
import com.alletia.mobappi.R
import com.alletia.mobappi.adapters.ItemAdapter
import com.alletia.mobappi.objects.events.SEvent
import com.alletia.skotlinextensions.*

class EventAdapter(private val isSessions: Boolean, private val showCategory: Boolean, private val listener: EventListener) :
  ItemAdapter<SEvent>(R.layout.item_event) {

  interface EventListener {
    fun addToCalendar(item: SEvent) {}
    fun openSession(date: String) {}
    fun openEvent(item: SEvent)
  }

  override fun bind(view: View, item: SEvent, position: Int) {
    view.findViewById<TextView>(R.id.title).text =
      listOfNotNull(item.strTitle, item.strDate, item.strPlace, item.strCategory.takeIf { showCategory }).joinToString("\n")
    val add = view.findViewById<View>(R.id.addToCalendar)
    if (isSessions) add.onClick { listener.addToCalendar(item) } else add.gone()
    view.onClick { if (isSessions) listener.openSession(item.strDate) else listener.openEvent(item) }
  }
}
