/*
 * Shows one news category as a plain text list. openNewsNewList packs the category, module, titles
 * and flags into an Intent and starts NewsListActivity. NewsListActivity reads the category id,
 * module and titles back from the Intent, fetches the items through newsList, and fills a ListView
 * with one row per item.
 */
package com.alletia.mobappi.activities.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.*
import com.alletia.mobappi.datamanager.newsList
import com.alletia.mobappi.objects.MobappiActivity

class NewsListActivity : MobappiActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val list = ListView(this)
    setContentView(list)
    title = intent.getStringExtra("title")
    supportActionBar?.subtitle = intent.getStringExtra("categoryTitle")
    // A missing id or module extra falls back to 0. On error the message is shown and the list
    // stays empty.
    newsList(intent.getIntExtra("categoryId", 0), intent.getIntExtra("module", 0)) { error, message, results ->
      if (error) return@newsList showError(message)
      // Each row has two lines, the title above the date. The `!!` relies on results being
      // non-null whenever error is false.
      list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, results!!.map { "${it.strTitle}\n${it.strDate}" })
    }
  }
}

/**
 * The extra keys must match the ones NewsListActivity reads. categoryTitle defaults to "", which
 * becomes the subtitle.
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
