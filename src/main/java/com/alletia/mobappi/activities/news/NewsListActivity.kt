package com.alletia.mobappi.activities.news

import android.content.Context
import android.content.Intent

/**
 * Each argument travels as an extra under a fixed string key the receiver must read, e.g. "module"
 * for moduleId.
 */
fun Context.openNewsNewList(categoryId: Int, moduleId: Int, categoryTitle: String = "", isCollection: Boolean, isTabbarCategories: Boolean, hasCategories: Boolean, title:String) {
  val intent = Intent(this, NewsListActivity::class.java)
  intent.putExtra("categoryId", categoryId)
  intent.putExtra("module", moduleId)
  intent.putExtra("title", title)
  intent.putExtra("categoryTitle", categoryTitle)
  intent.putExtra("collection", isCollection)
  intent.putExtra("tabbar", isTabbarCategories)
  intent.putExtra("hasCategories", hasCategories)
  startActivity(intent)
}
