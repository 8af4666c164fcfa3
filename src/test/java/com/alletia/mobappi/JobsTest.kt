package com.alletia.mobappi

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alletia.mobappi.activities.calendar.*
import com.alletia.mobappi.activities.news.*
import com.alletia.mobappi.activities.notifications.AirlaunchCategoriesActivity
import com.alletia.mobappi.adapters.ItemAdapter
import com.alletia.mobappi.objects.events.*
import com.alletia.mobappi.objects.news.NewsCategory
import com.alletia.stoppodroid.game.sendContest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.BackendStub
import java.time.*

fun RecyclerView.items() = (adapter as ItemAdapter<*>).items

class MainActivityTest : BackendTest() {
  @Test
  fun eachRowOpensItsModule() {
    val started = (0..2).map { (launcher.content() as ListView).performItemClick(null, it, 0); shadowOf(app).nextStartedActivity }
    assertEquals(listOf("news.CategoryListActivity", "calendar.CalendarActivity", "notifications.AirlaunchCategoriesActivity"),
      started.map { it.component!!.className.removePrefix("com.alletia.mobappi.activities.") })
    assertEquals(listOf(1, 0, "News", 2, "Events"), listOf("module", "categoryId", "title").map { started[0].extras!!.get(it) } +
      listOf("module", "title").map { started[1].extras!!.get(it) })
  }
}

class NewsTest : BackendTest() {
  private val CategoryListActivity.list get() = findViewById<RecyclerView>(R.id.list)

  private fun openNews(): CategoryListActivity {
    launcher.openNewsCategoryList(0, 1, "", false, "News")
    return startedActivity()
  }

  @Test
  fun parentOpensItsChildrenAndLeafItsNews() {
    val top = openNews()
    waitFor { top.list.childCount == 2 }
    top.list.getChildAt(0).performClick()
    val sport = startedActivity<CategoryListActivity>()
    assertEquals("Sport", sport.findViewById<TextView>(R.id.categoryName).text)
    waitFor { sport.list.childCount == 1 }
    sport.list.getChildAt(0).performClick()
    assertEquals(3, startedActivity<NewsListActivity>().intent.getIntExtra("categoryId", 0))
  }

  @Test
  fun pagesOf24UntilEmptyAndRefreshRestarts() {
    serve("""{"categories": [${(1..30).joinToString { """{"id": $it, "module": 1, "parent": 0, "strTitle": "C$it"}""" }}],
      "news": [], "events": [], "airlaunchCategories": []}""")
    val top = openNews()
    val swipe = top.findViewById<SwipeRefreshLayout>(R.id.swipe)
    waitFor { !swipe.isRefreshing }
    assertEquals(24, top.list.items().size)
    repeat(2) { top.list.scrollToPosition(top.list.items().size - 1); waitFor { !swipe.isRefreshing } }
    assertEquals(listOf(30, false), listOf(top.list.items().size, top.hasMore))
    (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
      .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    waitFor { !swipe.isRefreshing && top.list.items().size >= 30 }
    assertEquals((1..30).toList(), top.list.items().map { (it as NewsCategory).id })
  }

  @Test
  fun backendDownShowsTheError() {
    stopBackend()
    openNews()
    waitFor { ShadowDialog.getLatestDialog() != null }
    assertNotEquals("", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text)
  }

  @Test
  fun newsListShowsOnlyTheCategorysNews() {
    launcher.openNewsNewList(3, 1, "Football", false, false, false, "News")
    val list = startedActivity<NewsListActivity>().content() as ListView
    waitFor { list.adapter != null }
    assertEquals(listOf("Derby won", "New coach"), (0 until list.count).map { (list.adapter.getItem(it) as Map<*, *>)["title"] })
  }
}

class EventsTest : BackendTest() {
  @Test
  fun moduleEventsListedAndTapOpensDetail() {
    launcher.openEvents(2, "Events")
    val list = startedActivity<CalendarActivity>().content() as RecyclerView
    waitFor { list.childCount == 2 }
    assertEquals(listOf("Concert", "Fair"), list.items().map { (it as SEvent).strTitle })
    list.getChildAt(0).performClick()
    val extras = shadowOf(app).nextStartedActivity.extras!!
    assertEquals(listOf(1, 2, "Music", "20261220180000"), listOf("eventId", "module", "categoryName", "strDate").map { extras.get(it) })
  }

  @Test
  fun detailShowsTheEventAndTheSessionPicked() {
    launcher.openEventDetail(1, "Music", "20261220180000", 2)
    val detail = startedActivity<EventDetailActivity>()
    val text = detail.findViewById<TextView>(R.id.detail)
    waitFor { text.text == "Concert\nChoir\nTown hall\nMusic\n20261220180000" }
    detail.findViewById<View>(R.id.sessions).performClick()
    val sessions = shadowOf(detail).nextStartedActivityForResult
    assertEquals(2, sessions.intent.getParcelableExtra<EventDetail>(EventSessionsListActivity.KEY_EVENT)!!.arrayDate.size)
    shadowOf(detail).receiveResult(sessions.intent, Activity.RESULT_OK, Intent().putExtra("sessionDate", "20261221180000"))
    assertTrue(text.text.endsWith("Music\n20261221180000"))
  }

  @Test
  fun sessionsSortedPickedAndAddedToCalendar() {
    val event = EventDetail(1, "Concert", "Choir", EventPlace("Hall"), listOf(EventDate("20261221180000+0100"), EventDate("20261220180000")))
    val sessions = Robolectric.buildActivity(EventSessionsListActivity::class.java,
      Intent(app, EventSessionsListActivity::class.java).putExtra(EventSessionsListActivity.KEY_EVENT, event)).setup().get()
    val list = sessions.findViewById<RecyclerView>(R.id.list)
    waitFor { list.childCount == 2 }
    val added = (0..1).map { list.getChildAt(it).findViewById<View>(R.id.addToCalendar).performClick(); shadowOf(sessions).nextStartedActivity }
    assertEquals(listOf(Intent.ACTION_EDIT, "Concert", "Choir", "Hall"),
      listOf(added[0].action) + listOf("title", "description", "eventLocation").map { added[0].getStringExtra(it) })
    assertEquals(listOf(LocalDateTime.of(2026, 12, 20, 18, 0).atZone(ZoneId.systemDefault()).toInstant(), Instant.parse("2026-12-21T17:00:00Z")),
      added.map { Instant.ofEpochMilli(it.getLongExtra("beginTime", 0)) })
    list.getChildAt(1).performClick()
    assertEquals("20261221180000+0100", shadowOf(sessions).resultIntent.getStringExtra("sessionDate"))
  }
}

class AirlaunchTest : BackendTest() {
  private fun AirlaunchCategoriesActivity.rows() = findViewById<RecyclerView>(R.id.categoriesList).let { list ->
    (0 until list.childCount).map { list.getChildAt(it) as CheckedTextView } }

  private fun AirlaunchCategoriesActivity.checked() = rows().filter { it.isChecked }.map { it.text.toString() }

  @Test
  fun chooseOneAllOrNoneAndKeepTheChoice() {
    val screen = Robolectric.setupActivity(AirlaunchCategoriesActivity::class.java)
    val all = screen.findViewById<CheckBox>(R.id.allSelectorCheck)
    val tap = { row: Int, expected: List<String>, allChecked: Boolean ->
      (if (row < 0) screen.findViewById<View>(R.id.allSelector) else screen.rows()[row]).performClick()
      waitFor { screen.checked() == expected && all.isChecked == allChecked }
    }
    waitFor { screen.rows().size == 3 && !all.isChecked }
    tap(0, listOf("Traffic"), false)
    tap(0, listOf(), false)
    tap(-1, listOf("Traffic", "Weather", "Culture"), true)
    tap(-1, listOf(), false)
    tap(1, listOf("Weather"), false)
    serve("""{"categories": [], "news": [], "events": [], "airlaunchCategories": [{"id": 2, "strTitle": "Weather"}, {"id": 4, "strTitle": "Health"}]}""")
    val again = Robolectric.setupActivity(AirlaunchCategoriesActivity::class.java)
    waitFor { again.rows().size == 2 }
    assertEquals(listOf(listOf("Weather", "Health"), listOf("Weather")), listOf(again.rows().map { it.text.toString() }, again.checked()))
  }
}

class GameTest : BackendTest() {
  private fun send(mail: String): Boolean? {
    var accepted: Boolean? = null
    runBlocking { sendContest("Ann", mail, "600100200") { accepted = it }.join() }
    return accepted
  }

  @Test
  fun acceptedEntryIsKept() {
    assertEquals(true, send("ann@example.org"))
    assertEquals(listOf(mapOf("name" to "Ann", "mail" to "ann@example.org", "phone" to "600100200")), BackendStub.contests)
  }

  @Test
  fun refusedOrUnreachableGivesFalse() {
    assertEquals(false, send(""))
    stopBackend()
    assertEquals(listOf(false, 0), listOf(send("ann@example.org"), BackendStub.contests.size))
  }
}
