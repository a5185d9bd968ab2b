// Stand-in for the app's backend: file uploads (/api/common/uploadByApp, multipart "file"). Files are
// kept in memory and served back at the address returned as file_key.
package standin

import com.sun.net.httpserver.HttpExchange
import kotlinx.serialization.json.json
import java.net.URLConnection
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class UploadRoutes(private val server: StandInServer) {
    /** The uploaded files by their address. */
    val files = ConcurrentHashMap<String, ByteArray>()

    init {
        server.server.createContext("/api/common/uploadByApp") { receive(it) }
        server.server.createContext("/files/") { exchange ->
            val bytes = files[server.url + exchange.requestURI.path]
            if (bytes == null) exchange.sendResponseHeaders(404, -1) else {
                exchange.responseHeaders.add("Content-Type", URLConnection.guessContentTypeFromName(exchange.requestURI.path))
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            exchange.close()
        }
    }

    internal fun receive(exchange: HttpExchange) {
        val boundary = "--" + exchange.requestHeaders.getFirst("Content-Type").orEmpty().substringAfter("boundary=")
        val text = String(exchange.requestBody.readBytes(), Charsets.ISO_8859_1)
        val part = text.split(boundary).firstOrNull { it.contains("filename=\"") }
        val reply = if (part == null) reply(400, "没有文件") else {
            val name = part.substringAfter("filename=\"").substringBefore('"')
            val url = "${server.url}/files/${UUID.randomUUID()}.${name.substringAfterLast('.', "jpg")}"
            files[url] = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            reply(200, "上传成功", json { "file_key" to url })
        }
        val bytes = reply.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
