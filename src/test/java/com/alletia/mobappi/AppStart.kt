package com.alletia.mobappi

import android.widget.ListView
import org.junit.Test

/** The start: the stand-in with stubs/backend.json and the launcher; prints what the launcher shows. */
class AppStart : BackendTest() {
  @Test
  fun start() {
    val rows = launcher.content() as ListView
    println(launcher.title)
    for (i in 0 until rows.count) println("  " + rows.adapter.getItem(i))
  }
}
