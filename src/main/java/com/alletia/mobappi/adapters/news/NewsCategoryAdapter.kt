/*
 * Shows news category titles and passes a tapped category to onClick.
 */
package com.alletia.mobappi.adapters.news

import android.view.View
import android.widget.TextView
import com.alletia.mobappi.adapters.ItemAdapter
import com.alletia.mobappi.objects.news.NewsCategory
import com.alletia.skotlinextensions.onClick

class NewsCategoryAdapter(private val onClick: (NewsCategory) -> Unit, private val onLoadMore: () -> Unit) :
  ItemAdapter<NewsCategory>(android.R.layout.simple_list_item_1) {

  override fun bind(view: View, item: NewsCategory, position: Int) {
    (view as TextView).text = item.strTitle
    view.onClick { onClick(item) }
    // Fires on every bind of the last row, rebinds included, so onLoadMore must decide whether a
    // page is due.
    if (position == items.size - 1) onLoadMore()
  }
}
