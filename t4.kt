import io.ktor.client.*
import io.ktor.client.request.*
fun main() = kotlinx.coroutines.runBlocking {
  val c = HttpClient()
  println(c.get("http://127.0.0.1:18765/odata/Buildings?\$expand=floors&\$filter=latitude gt 45.0 and latitude lt 46.0").status)
}
