/*
 * Runs the app under Robolectric against BackendStub, an HTTP server restarted before each test
 * from a JSON file on the port of server_url. Tests drive screens by clicking views and reading
 * back the next started intent, while waitFor idles the main looper so that network replies posted
 * there get run. There is one class per flow: launcher routing, news paging and errors, events to
 * calendar, Airlaunch selection across a refresh, and contest sending.
 */
package com.alletia.mobappi

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alletia.mobappi.activities.MainActivity
import com.alletia.mobappi.activities.calendar.*
import com.alletia.mobappi.activities.news.*
import com.alletia.mobappi.activities.notifications.AirlaunchCategoriesActivity
import com.alletia.mobappi.adapters.ItemAdapter
import com.alletia.mobappi.objects.news.NewsCategory
import com.alletia.stoppodroid.game.sendContest
import java.io.File
import java.net.URL
import java.time.*
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.BackendStub

@RunWith(RobolectricTestRunner::class)
abstract class BackendTest {
  val app = RuntimeEnvironment.getApplication()
  val launcher: MainActivity by lazy { Robolectric.setupActivity(MainActivity::class.java) }

  /**
   * Stops the running server first because the port is fixed; start takes a File, hence the temp
   * file.
   */
  fun serve(json: String) {
    BackendStub.stop()
    BackendStub.start(File.createTempFile("backend", ".json").apply { writeText(json) }, URL(app.getString(R.string.server_url)).port)
  }

  @Before
  fun startBackend() = serve(File("stubs/backend.json").readText())

  @After
  fun stopBackend() = BackendStub.stop()
}

/** The start: the launcher beside the stand-in; prints what it shows. */
class AppStart : BackendTest() {
  @Test
  fun start() {
    val rows = launcher.content() as ListView
    println(launcher.title.toString() + (0 until rows.count).joinToString("") { "\n  " + rows.adapter.getItem(it) })
  }
}

/**
 * Each round advances the main looper 20 ms and sleeps 10 ms, giving network threads time to post
 * replies; after 250 rounds it fails with timed out.
 */
fun waitFor(done: () -> Boolean) = check((1..250).any {
  shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
  Thread.sleep(10)
  done()
}) { "timed out" }

fun <T : Activity> startedActivity(): T {
  // Consumes the next intent the application started, then builds, starts and resumes the activity
  // named in its component.
  val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
  return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
}

fun Activity.content() = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

fun RecyclerView.items() = (adapter as ItemAdapter<*>).items

class MainActivityTest : BackendTest() {
  @Test
  fun eachRowOpensItsModule() {
    val started = (0..2).map { (launcher.content() as ListView).performItemClick(null, it, 0); shadowOf(app).nextStartedActivity }
    // The Airlaunch intent has no extras, so the defaults 0 and null appear; the other two expect
    // news module 1 and events module 2.
    assertEquals(listOf("CategoryListActivity 1 News", "CalendarActivity 2 Events", "AirlaunchCategoriesActivity 0 null"),
      started.map { "${it.component!!.className.substringAfterLast('.')} ${it.getIntExtra("module", 0)} ${it.getStringExtra("title")}" })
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
    waitFor { top.list.childCount == 1 }
    top.list.getChildAt(0).performClick()
    val sport = startedActivity<CategoryListActivity>()
    assertEquals("Sport", sport.findViewById<TextView>(R.id.categoryName).text)
    waitFor { sport.list.childCount == 1 }
    sport.list.getChildAt(0).performClick()
    val news = startedActivity<NewsListActivity>().content() as ListView
    waitFor { news.adapter != null }
    assertEquals(listOf("Derby won\n20261201100000", "New coach\n20261203090000"), (0 until news.count).map(news.adapter::getItem))
  }

  @Test
  fun pagesOf24UntilEmptyAndRefreshRestarts() {
    serve("""{"categories": [${(1..30).joinToString { """{"id": $it, "module": 1, "parent": 0, "strTitle": "C$it"}""" }}],
      "news": [], "events": [], "airlaunchCategories": []}""")
    val top = openNews()
    val swipe = top.findViewById<SwipeRefreshLayout>(R.id.swipe)
    waitFor { !swipe.isRefreshing }
    assertEquals(24, top.list.items().size)
    // The first load holds 24 rows. Each scroll to the last row binds it and loads the next page,
    // bringing rows 25 to 30 and then an empty page that clears hasMore.
    repeat(2) { top.list.scrollToPosition(top.list.items().size - 1); waitFor { !swipe.isRefreshing } }
    assertEquals(listOf(30, false), listOf(top.list.items().size, top.hasMore))
    (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
      .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    // The refresh above calls the listener through SwipeRefreshLayout's private mListener; ids 1
    // to 30 in order show the list was reloaded from the first page, not appended.
    waitFor { !swipe.isRefreshing && top.list.items().size >= 30 }
    assertEquals((1..30).toList(), top.list.items().map { (it as NewsCategory).id })
  }

  @Test
  fun backendDownShowsTheError() {
    // With the server down the request fails, and the error dialog must appear.
    stopBackend()
    openNews()
    waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
  }
}

class EventsTest : BackendTest() {
  @Test
  fun eventsOpenTheirDetailSessionsAndCalendar() {
    launcher.openEvents(2, "Events")
    val list = startedActivity<CalendarActivity>().content() as RecyclerView
    waitFor { list.childCount == 1 }
    list.getChildAt(0).performClick()
    val detail = startedActivity<EventDetailActivity>()
    // Children 0 and 1 are the detail text and the sessions button, in the order
    // EventDetailActivity adds them.
    val (text, button) = (detail.content() as ViewGroup).let { it.getChildAt(0) as TextView to it.getChildAt(1) }
    waitFor { text.text == "Concert\nChoir\nTown hall\nMusic\n20261220180000" }
    button.performClick()
    // The sessions screen was started for a result, so its intent comes from the detail's shadow
    // and the activity is built by hand.
    val forResult = shadowOf(detail).nextStartedActivityForResult
    val sessions = Robolectric.buildActivity(EventSessionsListActivity::class.java, forResult.intent).setup().get()
    val rows = sessions.findViewById<RecyclerView>(R.id.list)
    waitFor { rows.childCount == 2 }
    val added = (0..1).map {
      rows.getChildAt(it).findViewById<View>(R.id.addToCalendar).performClick()
      shadowOf(sessions).nextStartedActivity.run {
        "$action ${getStringExtra("title")}, ${getStringExtra("description")}, ${getStringExtra("eventLocation")}, ${getLongExtra("beginTime", 0)}"
      }
    }
    // The first session time has no offset and is read in the default zone; the second carries one
    // and so names a fixed instant.
    assertEquals(listOf(LocalDateTime.of(2026, 12, 20, 18, 0).atZone(ZoneId.systemDefault()).toInstant(), Instant.parse("2026-12-21T17:00:00Z"))
      .map { "${Intent.ACTION_EDIT} Concert, Choir, Town hall, ${it.toEpochMilli()}" }, added)
    rows.getChildAt(1).performClick()
    // Delivers the sessions screen's result to the detail under the original request, after row 1
    // was tapped; the date line becomes that session's text.
    shadowOf(detail).receiveResult(forResult.intent, shadowOf(sessions).resultCode, shadowOf(sessions).resultIntent)
    assertTrue(text.text.endsWith("Music\n20261221180000+0100"))
  }
}

class AirlaunchTest : BackendTest() {
  @Test
  fun chooseOneAllOrNoneAndKeepTheChoice() {
    var screen = Robolectric.setupActivity(AirlaunchCategoriesActivity::class.java)
    val rows = { screen.findViewById<RecyclerView>(R.id.categoriesList).let { (0 until it.childCount).map(it::getChildAt) } }
    // A plus marks a checked row, and a trailing all marks the checked select-all box.
    val shown = { rows().joinToString { (if ((it as CheckedTextView).isChecked) "+" else "") + it.text } +
      if (screen.findViewById<CheckBox>(R.id.allSelectorCheck).isChecked) " all" else "" }
    // A negative row taps the select-all control; each tap waits for the state to come back
    // through the database.
    val tap = { row: Int, expected: String ->
      (if (row < 0) screen.findViewById<View>(R.id.allSelector) else rows()[row]).performClick()
      waitFor { shown() == expected }
    }
    waitFor { shown() == "Traffic, Weather, Culture" }
    tap(0, "+Traffic, Weather, Culture")
    tap(0, "Traffic, Weather, Culture")
    tap(-1, "+Traffic, +Weather, +Culture all")
    tap(-1, "Traffic, Weather, Culture")
    tap(1, "Traffic, +Weather, Culture")
    // The new list keeps Weather, drops two categories and adds Snow. Once the screen is reopened,
    // Weather stays checked and Snow does not, since refresh keeps selections by id.
    serve("""{"categories": [], "news": [], "events": [], "airlaunchCategories": [{"id": 2, "strTitle": "Weather"}, {"id": 4, "strTitle": "Snow"}]}""")
    screen = Robolectric.setupActivity(AirlaunchCategoriesActivity::class.java)
    waitFor { shown() == "+Weather, Snow" }
  }
}

class GameTest : BackendTest() {
  /**
   * Joins the job sendContest returns and yields what its callback reported, or null if it never
   * called back.
   */
  private fun send(mail: String) = runBlocking {
    var accepted: Boolean? = null
    sendContest("Ann", mail, "600") { accepted = it }.join()
    accepted
  }

  @Test
  fun acceptedRefusedOrUnreachable() {
    assertEquals(true, send("a@b.c"))
    // An empty mail must come back refused, like the unreachable server below.
    assertEquals(false, send(""))
    stopBackend()
    assertEquals(false, send("a@b.c"))
    // contests holds only the accepted entry; stopping the server leaves it, since only start
    // clears it.
    assertEquals("[{name=Ann, mail=a@b.c, phone=600}]", BackendStub.contests.toString())
  }
}
