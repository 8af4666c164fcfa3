package com.alletia.mobappi

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import com.alletia.mobappi.activities.MainActivity
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import stubs.BackendStub
import java.io.File
import java.net.URL
import java.time.Duration

/** Runs each test with the stand-in on the port of the app's server URL setting. */
@RunWith(RobolectricTestRunner::class)
abstract class BackendTest {
  val app = RuntimeEnvironment.getApplication()
  val launcher: MainActivity by lazy { Robolectric.setupActivity(MainActivity::class.java) }

  fun serve(data: File) {
    BackendStub.stop()
    BackendStub.start(data, URL(app.getString(R.string.server_url)).port)
  }

  fun serve(json: String) = serve(File.createTempFile("backend", ".json").apply { writeText(json) })

  @Before
  fun startBackend() = serve(File("stubs/backend.json"))

  @After
  fun stopBackend() = BackendStub.stop()
}

/** Runs the main looper until [done] holds, for five seconds at the most. */
fun waitFor(done: () -> Boolean) {
  val end = System.currentTimeMillis() + 5000
  do {
    check(System.currentTimeMillis() < end) { "timed out" }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    Thread.sleep(10)
  } while (!done())
}

@Suppress("UNCHECKED_CAST")
fun <T : Activity> startedActivity(): T {
  val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
  return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
}

fun Activity.content() = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
