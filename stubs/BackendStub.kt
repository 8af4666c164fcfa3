// Stand-in, not the real servers: serves the backend's API and the game's contest endpoint from a JSON data file.
package stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.*
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Serves canned JSON from a local HTTP server on 127.0.0.1. start parses the data file, clears the
 * recorded contests and answers each path from that data, and stop shuts the server down. Contest
 * posts with non-empty name, mail and phone are kept in contests; other contest posts get 400, and
 * unknown paths get 404.
 */
object BackendStub {
  private class Category(val id: Int, val module: Int, val parent: Int, val strTitle: String)
  private class News(val id: Int, val module: Int, val category: Int, val strTitle: String, val strDate: String)
  private class Event(val id: Int, val module: Int, val strTitle: String, val strSubtitle: String, val strCategory: String,
    val strPlace: String, val dates: List<String>)
  private class Airlaunch(val id: Int, val strTitle: String)
  private class Data(val categories: List<Category>, val news: List<News>, val events: List<Event>, val airlaunchCategories: List<Airlaunch>)

  val contests = CopyOnWriteArrayList<Map<String, String>>()
  private var server: HttpServer? = null

  fun start(data: File, port: Int) {
    val d = Gson().fromJson(data.readText(), Data::class.java)
    contests.clear()
    server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
      createContext("/") { exchange ->
        val query = fields(exchange.requestURI.rawQuery)
        val int = { name: String -> query[name]?.toIntOrNull() ?: 0 }
        val path = exchange.requestURI.path
        val body: Any? = when (path) {
          "/news/categories" -> d.categories.filter { it.module == int("module") && it.parent == int("category") }
            .drop(int("page") * int("size")).take(int("size"))
            .map { c -> mapOf("id" to c.id, "strTitle" to c.strTitle, "hasSubcategories" to d.categories.any { it.parent == c.id }) }
          "/news" -> d.news.filter { it.module == int("module") && it.category == int("category") }
            .map { mapOf("id" to it.id, "strTitle" to it.strTitle, "strDate" to it.strDate) }
          "/events" -> d.events.filter { it.module == int("module") }.map {
            mapOf("id" to it.id, "strTitle" to it.strTitle, "strSubtitle" to it.strSubtitle, "strCategory" to it.strCategory,
              "strPlace" to it.strPlace, "strDate" to it.dates.min())
          }
          "/airlaunch/categories" -> d.airlaunchCategories
          "/contest" -> fields(exchange.requestBody.reader().readText())
            .takeIf { entry -> listOf("name", "mail", "phone").all { !entry[it].isNullOrEmpty() } }?.also { contests += it }
          else -> d.events.find { path == "/events/${it.id}" }?.let {
            mapOf("id" to it.id, "strTitle" to it.strTitle, "strSubtitle" to it.strSubtitle,
              "place" to mapOf("strTitlePlace" to it.strPlace), "arrayDate" to it.dates.map { date -> mapOf("strDateStart" to date) })
          }
        }
        val bytes = Gson().toJson(body).toByteArray()
        exchange.sendResponseHeaders(if (body != null) 200 else if (path == "/contest") 400 else 404, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
      }
      start()
    }
  }

  fun stop() {
    server?.stop(0)
  }

  private fun fields(text: String?) = text.orEmpty().split("&").filter { "=" in it }
    .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
}
