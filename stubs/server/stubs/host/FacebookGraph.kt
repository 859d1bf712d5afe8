// Stands in for Facebook's Graph host (graph.facebook.com), a sign-in service this machine can't
// reach: the phone's https calls go here. `/me` answers the signed-in person's fields; every other
// https call fails as offline. The start command and the tests install it.
package stubs.host

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler

/** Installed once per JVM (java.net.URL takes one handler factory). */
object FacebookGraph {
    /** The fields `/me` answers: the person who approved the Facebook login. */
    @Volatile var me: String = """{"id":"fb-1","name":"Sam Doe","first_name":"Sam","last_name":"Doe","email":"sam@example.com"}"""

    private var installed = false

    @Synchronized fun install() {
        if (installed) return
        installed = true
        URL.setURLStreamHandlerFactory { protocol -> if (protocol == "https") Handler else null }
    }

    private object Handler : URLStreamHandler() {
        override fun openConnection(u: URL): URLConnection =
                if (u.host.startsWith("graph.") && u.path.endsWith("/me")) MeConnection(u) else throw IOException("offline: ${u.host}")
    }

    private class MeConnection(u: URL) : HttpURLConnection(u) {
        private val body get() = me.toByteArray()
        override fun connect() {}
        override fun disconnect() {}
        override fun usingProxy() = false
        override fun getResponseCode() = 200
        override fun getContentType() = "application/json"
        override fun getInputStream(): InputStream = ByteArrayInputStream(body)
        override fun getOutputStream(): OutputStream = ByteArrayOutputStream()
    }
}
