/*
 * Binds Airlaunch categories to checkable rows that mirror isSelected. A tap only reports the item
 * to the listener, so the check mark changes only once the new state is stored and fresh items are
 * set.
 */
package com.alletia.mobappi.adapters

import android.view.View
import android.widget.CheckedTextView
import com.alletia.mobappi.datamanager.room.airlaunch.model.AirlaunchCategory
import com.alletia.skotlinextensions.onClick

class AirlaunchCategoryAdapter(private val listener: AirlaunchCategoryListener) :
  ItemAdapter<AirlaunchCategory>(android.R.layout.simple_list_item_multiple_choice) {

  interface AirlaunchCategoryListener {
    fun onClick(item: AirlaunchCategory)
  }

  override fun bind(view: View, item: AirlaunchCategory, position: Int) {
    (view as CheckedTextView).text = item.strTitle
    view.isChecked = item.isSelected
    view.onClick { listener.onClick(item) }
  }
}
