package com.alletia.mobappi.activities.calendar

import android.content.Context
import android.content.Intent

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
