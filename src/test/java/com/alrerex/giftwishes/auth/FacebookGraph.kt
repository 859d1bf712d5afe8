package com.alrerex.giftwishes.auth

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler

/**
 * Facebook's Graph host as seen from this sandbox, which has no network and no Facebook account:
 * `/me` answers with [me] (the signed-in person's fields); every other https call fails as offline.
 * Installed once per JVM (java.net.URL takes one handler factory).
 */
object FacebookGraph {
    @Volatile var me: String = "{}"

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
