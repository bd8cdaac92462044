package com.quanevo.bfg.placeholder.server

import android.os.AsyncTask
import android.util.Log

import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends one GET off the UI thread. The caller only reports to the server and waits for nothing,
 * so failures are logged rather than thrown; the result is the status code (-1 when none came).
 */
class RequestToServer : AsyncTask<String, Void, Int>() {
    override fun doInBackground(vararg urls: String?): Int {
        var code = -1
        try {
            val connection = URL(urls[0]).openConnection() as HttpURLConnection
            code = connection.responseCode
            // The body is read to the end so the connection can be reused.
            connection.inputStream.use { it.readBytes() }
        } catch (e: Exception) {
            Log.e("RequestToServer", "GET failed ($code): $e")
        }
        return code
    }
}
