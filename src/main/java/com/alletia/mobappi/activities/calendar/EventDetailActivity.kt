/*
 * Shows one event as stacked text lines above a sessions button, and lets the user pick a session
 * whose date then replaces the shown one. The screen renders at once from the launching extras,
 * then again when eventDetail answers. The fetched EventDetail is handed whole to the sessions
 * list, and the chosen date returns through onActivityResult into this activity's own intent,
 * which show reads.
 */
package com.alletia.mobappi.activities.calendar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.*
import com.alletia.mobappi.R
import com.alletia.mobappi.activities.calendar.EventSessionsListActivity.Companion.EVENT_REQUEST_CODE
import com.alletia.mobappi.datamanager.eventDetail
import com.alletia.mobappi.objects.MobappiActivity
import com.alletia.mobappi.objects.events.EventDetail
import com.alletia.skotlinextensions.onClick

class EventDetailActivity : MobappiActivity() {

  private var event: EventDetail? = null
  private val detail by lazy { TextView(this) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val sessions = Button(this).apply { setText(R.string.sessions) }
    setContentView(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(detail); addView(sessions) })
    // Before the reply, event is null, so only the category and date from the extras appear.
    show()
    eventDetail(intent.getIntExtra("eventId", 0)) { error, message, result ->
      if (error) showError(message) else event = result
      show()
    }
    // Until the detail has loaded the tap starts nothing, since the extra needs event.
    sessions.onClick {
      startActivityForResult(Intent(this, EventSessionsListActivity::class.java)
        .putExtra(EventSessionsListActivity.KEY_CATEGORY_NAME, category())
        .putExtra(EventSessionsListActivity.KEY_EVENT, event ?: return@onClick), EVENT_REQUEST_CODE)
    }
  }

  private fun category() = intent.getStringExtra("categoryName")

  private fun show() {
    // listOfNotNull drops absent parts, so the lines close up: an event without a place shows
    // title, subtitle, category and date.
    detail.text = listOfNotNull(event?.strTitle, event?.strSubtitle, event?.place?.strTitlePlace, category(),
      intent.getStringExtra("strDate")).joinToString("\n")
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == EVENT_REQUEST_CODE && resultCode == RESULT_OK) {
      // A result without a session date stores null, which removes the date line.
      intent.putExtra("strDate", data?.getStringExtra(EventSessionsListActivity.KEY_SESSION_DATE))
      show()
    }
  }
}

/**
 * [openEventDetail] method to open EventDetailActivity and show all related data of this module
 *
 * @receiver Context from which the activity is opened
 * @param eventId Refers to the event ID
 * @param strCategory Refers to the event category title
 * @param strDate Refers to the event date
 * @param moduleId Refers to the module ID which the view belongs to
 */
fun Context.openEventDetail(eventId: Int, strCategory: String, strDate: String, moduleId: Int) {
  val intent = Intent(this, EventDetailActivity::class.java)
  // "categoryName" equals EventSessionsListActivity.KEY_CATEGORY_NAME. The other keys are bare
  // literals, so any reader must use these exact strings.
  intent.putExtra("eventId", eventId)
  intent.putExtra("module", moduleId)
  intent.putExtra("categoryName", strCategory)
  intent.putExtra("strDate", strDate)
  startActivity(intent)
}
