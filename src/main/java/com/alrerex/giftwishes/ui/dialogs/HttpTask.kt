/*
 * Runs one HTTP request off the main thread and hands the response body, or null, to a callback.
 * The first execute argument is the method, the second the URL and, for POST, the third the JSON
 * body. doInBackground opens the connection and writes the body when posting. It reads the reply
 * through readStream only when the status is 200. Any other status or any exception leaves the
 * result null, and onPostExecute passes that to the callback.
 */
package com.alrerex.giftwishes.ui.dialogs

import android.os.AsyncTask

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONArray
import org.json.JSONObject

class HttpTask(var callback: (String?) -> Unit) : AsyncTask<String, Unit, String>() {

    /**
     * Used as both the connect and the read timeout in milliseconds, so a stalled server ends the
     * request after 10 seconds at either stage and the callback gets null.
     */
    val TIMEOUT = 10000

    // Iterates over the array, treating every element as a JSONObject
    fun JSONArray.iterator(): Iterator<JSONObject> = (0 until length()).asSequence().map { get(it) as JSONObject }.iterator()

    override fun doInBackground(vararg params: String): String? {
        var response: String? = null
        val url = URL(params[1])
        val urlConnection = url.openConnection() as HttpURLConnection
        urlConnection.readTimeout = TIMEOUT
        urlConnection.connectTimeout = TIMEOUT
        urlConnection.requestMethod = params[0]

        // POST settings must be set before connect(). doOutput allows the body to be written, and
        // because redirects are not followed, a 3xx reply is not 200 and yields null.
        if (params[0] == "POST") {
            urlConnection.instanceFollowRedirects = false
            urlConnection.doOutput = true
            urlConnection.doInput = true
            urlConnection.useCaches = false
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        }

        try {
            if (params[0] == "POST") {
                urlConnection.connect()

                val outputStream = urlConnection.outputStream
                val writer = BufferedWriter(OutputStreamWriter(outputStream, "UTF-8"))
                writer.write(params[2])
                writer.flush()
                writer.close()
                outputStream.close()
            }
            // For GET, asking for the code is what sends the request. Checking it before opening
            // the stream lets a non-200 reply become null without reading an error body.
            val responseCode = urlConnection.responseCode

            response = if (responseCode == HttpURLConnection.HTTP_OK) {
                readStream(BufferedInputStream(urlConnection.inputStream))
            } else {
                System.out.println("ERROR $responseCode")
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()

        } finally {
            urlConnection.disconnect()
        }

        return response
    }

    fun readStream(inputStream: BufferedInputStream): String {
        val bufferedReader = BufferedReader(InputStreamReader(inputStream))
        val stringBuilder = StringBuilder()
        // Lines are appended without separators, so a body of several lines comes back as one
        // joined string.
        bufferedReader.forEachLine { stringBuilder.append(it) }
        return stringBuilder.toString()
    }

    /**
     * AsyncTask runs this on the main thread, so the callback may touch views; it receives null
     * for every failure.
     */
    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)
        callback(result)
    }
}
