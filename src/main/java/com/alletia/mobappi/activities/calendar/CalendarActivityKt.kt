package com.alletia.mobappi.activities.calendar

import android.content.Context
import android.content.Intent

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
