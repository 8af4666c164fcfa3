/*
 * Shows the dated sessions of one event, passed in the launching intent, as a list and returns the
 * chosen session date to the caller. onCreate turns each date of the EventDetail into an SEvent
 * that also carries the event's place, titles and category name. It then sorts them by date string
 * and gives them to EventAdapter, which calls back into this activity as its EventListener.
 * addToCalendar opens the calendar editor filled in with a session, while openSession sets an OK
 * result and closes.
 */
package com.alletia.mobappi.activities.calendar

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alletia.mobappi.R
import com.alletia.mobappi.adapters.events.EventAdapter
import com.alletia.mobappi.objects.events.EventDetail
import com.alletia.mobappi.objects.events.SEvent
import com.alletia.skotlinextensions.toDate
import java.util.Date

class EventSessionsListActivity : AppCompatActivity(), EventAdapter.EventListener {

    companion object {
        const val KEY_EVENT = "eventDetail"
        const val KEY_CATEGORY_NAME = "categoryName"

        const val EVENT_REQUEST_CODE = 4557

        const val KEY_SESSION_DATE = "sessionDate"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_event_sessions_list)

        val event: EventDetail? = intent.extras?.getParcelable(KEY_EVENT)
        val categoryName: String? = intent.extras?.getString(KEY_CATEGORY_NAME)

        val adapter = EventAdapter(true, false, this)
        findViewById<RecyclerView>(R.id.list).adapter = adapter

        // Without an EventDetail extra the activity finishes with an empty list; initActionBar
        // still runs because finish only schedules the close.
        event?.let {
            val sessions: MutableList<SEvent> = mutableListOf()

            // Each SEvent gets zero for both of its first two values; place and category fall back
            // to empty strings when missing.
            event.arrayDate.forEach {
                sessions.add(
                    SEvent(
                        0,
                        0,
                        it.strDateStart.toString(),
                        event.place?.strTitlePlace ?: "",
                        event.strSubtitle,
                        event.strTitle,
                        categoryName ?: ""
                    )
                )
            }

            // Sorting compares the date strings as text, so the order follows the characters of
            // each strDateStart string form.
            if (sessions.size > 1) sessions.sortBy { it.strDate }

            adapter.setItems(sessions.toList())
        } ?: finish()


        initActionBar()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun initActionBar() {
        val bar: ActionBar? = supportActionBar
        if (bar != null) {
            bar.elevation = 0f
            bar.setDisplayHomeAsUpEnabled(true)
            bar.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimaryDark)))
        }
    }

    override fun addToCalendar(item: SEvent) {
        val intent = Intent(Intent.ACTION_EDIT)
        intent.type = "vnd.android.cursor.item/event"

        // toDate is given one pattern with a zone offset and one without, and may return null.
        val dateStart: Date? = item.strDate.toDate("yyyyMMddHHmmssZ", "yyyyMMddHHmmss")

        intent.putExtra(Events.TITLE, item.strTitle)
        intent.putExtra(Events.DESCRIPTION, item.strSubtitle)
        intent.putExtra(Events.EVENT_LOCATION, item.strPlace)
        // CalendarContract expects the begin time as epoch milliseconds.
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, dateStart!!.time)

        startActivity(intent)
    }

    override fun openSession(date: String) {
        // The starting activity receives the raw session date string under KEY_SESSION_DATE in its
        // result intent.
        setResult(Activity.RESULT_OK, Intent().putExtra(KEY_SESSION_DATE, date))
        finish()
    }

    override fun openEvent(item: SEvent) {
        // Not needed
    }
}
