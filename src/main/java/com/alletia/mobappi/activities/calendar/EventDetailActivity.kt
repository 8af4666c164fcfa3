package com.alletia.mobappi.activities.calendar

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alletia.mobappi.R
import com.alletia.mobappi.datamanager.eventDetail
import com.alletia.mobappi.objects.MobappiActivity
import com.alletia.mobappi.objects.events.EventDetail
import com.alletia.skotlinextensions.onClick

class EventDetailActivity : MobappiActivity() {

  private var event: EventDetail? = null
  private val category by lazy { intent.getStringExtra(EventSessionsListActivity.KEY_CATEGORY_NAME) }
  private var date: String? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_event_detail)
    date = intent.getStringExtra("strDate")
    show()
    eventDetail(intent.getIntExtra("eventId", 0)) { error, message, result ->
      if (error) showError(message) else event = result
      show()
    }
    findViewById<View>(R.id.sessions).onClick {
      event?.let {
        startActivityForResult(Intent(this, EventSessionsListActivity::class.java).putExtra(EventSessionsListActivity.KEY_EVENT, it)
          .putExtra(EventSessionsListActivity.KEY_CATEGORY_NAME, category), EventSessionsListActivity.EVENT_REQUEST_CODE)
      }
    }
  }

  private fun show() {
    findViewById<TextView>(R.id.detail).text =
      listOfNotNull(event?.strTitle, event?.strSubtitle, event?.place?.strTitlePlace, category, date).joinToString("\n")
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == EventSessionsListActivity.EVENT_REQUEST_CODE && resultCode == RESULT_OK) {
      date = data?.getStringExtra(EventSessionsListActivity.KEY_SESSION_DATE)
      show()
    }
  }
}
