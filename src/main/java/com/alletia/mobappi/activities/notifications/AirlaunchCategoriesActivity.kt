/*
 * Lets the user choose which Airlaunch categories are selected. Tapping a row flips that one
 * category through selectCategory. Tapping the "all" row flips every category through
 * selectAllCategories. Neither tap changes the views directly. Both writes reach the screen
 * through the LiveData from getCategoriesLive, whose observer refreshes the adapter and recomputes
 * the "all" checkbox.
 */
package com.alletia.mobappi.activities.notifications

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alletia.mobappi.R
import com.alletia.mobappi.adapters.AirlaunchCategoryAdapter
import com.alletia.mobappi.datamanager.getCategoriesLive
import com.alletia.mobappi.datamanager.room.airlaunch.model.AirlaunchCategory
import com.alletia.mobappi.datamanager.selectAllCategories
import com.alletia.mobappi.datamanager.selectCategory
import com.alletia.skotlinextensions.onClick
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AirlaunchCategoriesActivity: AppCompatActivity() {

  /**
   * The adapter is created lazily, on first use when it is attached to the RecyclerView. The
   * listener passes the inverse of the tapped item's current isSelected, so each tap toggles it.
   */
  private val mAdapter by lazy {
    AirlaunchCategoryAdapter(object: AirlaunchCategoryAdapter.AirlaunchCategoryListener {
      override fun onClick(item: AirlaunchCategory) {
        // Toggle the tapped category off the main thread
        GlobalScope.launch {
          selectCategory(item.id, !item.isSelected)
        }
      }
    })
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    this.setContentView(R.layout.activity_airlaunch_categories)

    // Context.getColor(int) exists only from API 23 (M). Older devices use the deprecated
    // Resources.getColor instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      supportActionBar?.setBackgroundDrawable(ColorDrawable(this.getColor(R.color.colorPrimaryDark)))
    } else {
      supportActionBar?.setBackgroundDrawable(ColorDrawable(this.resources.getColor(R.color.colorPrimaryDark)))
    }

    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    findViewById<RecyclerView>(R.id.categoriesList).adapter = mAdapter

    // The LiveData comes back through a callback. Observing it with this activity ties updates to
    // its lifecycle.
    getCategoriesLive { items ->
      items.observe(this, Observer<List<AirlaunchCategory>> {
        if (it != null) {
          mAdapter.setItems(it)
          // The "all" checkbox is checked only when every category is selected
          var isAllSelected = true
          // Once one item is unselected the flag stays false. For example, [true, false, true]
          // gives false. An empty list leaves it true, so the checkbox shows as checked.
          it.forEach { item ->
            if (isAllSelected && item.isSelected) {
              isAllSelected = true
            } else {
              isAllSelected = false
            }
          }
          findViewById<AppCompatCheckBox>(R.id.allSelectorCheck).isChecked = isAllSelected
        }
      })
    }

    findViewById<View>(R.id.allSelector).onClick {
      // The checkbox's current state decides the action: checked means deselect all, unchecked
      // means select all. The checkbox itself updates only when the observer fires.
      selectAllCategories(!findViewById<AppCompatCheckBox>(R.id.allSelectorCheck).isChecked)
    }
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    // The home id is the up arrow enabled earlier in onCreate, and it is handled like Back.
    return when (item?.itemId) {
      android.R.id.home -> {
        this.onBackPressed()
        true
      }
      else -> {
        super.onOptionsItemSelected(item)
      }
    }
  }
}
