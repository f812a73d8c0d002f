/*
 * Sends HTTP requests to one URL with a fixed method, header map and connect timeout, in four
 * forms: a JSON-bodied request, a hand-built multipart upload, an OkHttp multipart POST and a
 * form-urlencoded request. The HttpURLConnection paths run a blocking perform method on an IO
 * coroutine through executeInBackground, then hand the HTTPRequestResponse to the optional
 * listener on the main thread. execute instead runs the JSON path on the caller's thread. Each
 * perform method reads the body from inputStream for 2xx codes and from errorStream otherwise, and
 * returns a default HTTPRequestResponse when it catches an exception.
 */
package com.eldarel.implementations

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.eldarel.extensions.mimeType
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

/**
 * All settings are constructor vals and the perform methods keep no state between calls, so one
 * instance can run several requests. timeOut is applied only as the connect timeout, in
 * milliseconds.
 */
class HTTPRequestManager(private val url: String,
                         private val requestType: String,
                         private val json: String?,
                         private val headers: Map<String, String>,
                         private val timeOut: Int, private val listener: OnHTTPRequestResponseListener? = null) {

    /**
     * Each call creates a fresh scope that is not tied to any lifecycle, so the work runs until it
     * ends. If task throws, the exception is printed and onFinish is never called, so the listener
     * hears nothing.
     */
    private fun executeInBackground(task: () -> HTTPRequestResponse, onFinish: (HTTPRequestResponse) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = task.invoke()
                withContext(Dispatchers.Main) {
                    try {
                        onFinish(result)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * executes the request in the background and reports the result to the listener
     */
    fun executeAsync() {
        // With a null listener the request still runs and its result is dropped.
        executeInBackground({ execute() }) { result ->
            listener?.onRequestFinished(result)
        }
    }

    /**
     * executes the request synchronously
     * @return a [HTTPRequestResponse] object initialized with response gathered from urlConnection
     */
    fun execute(): HTTPRequestResponse {
        // Blocks until the response is read; on Android, calling it from the main thread throws
        // NetworkOnMainThreadException.
        return performRequest()
    }

    private fun performRequest(): HTTPRequestResponse {
        // This default instance is what the caller gets if an IOException is thrown before the
        // response is built.
        var requestResponse = HTTPRequestResponse()
        var urlConnection: HttpURLConnection? = null

        try {
            val url = URL(url)
            urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.requestMethod = requestType
            urlConnection.connectTimeout = timeOut

            // Set before the caller's headers, because setRequestProperty replaces an earlier
            // value for the same key and a caller entry should win.
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            headers.forEach {
                urlConnection.setRequestProperty(it.key, it.value)
            }
            // if request has json body attach
            val bytes = json?.toByteArray(Charsets.UTF_8)
            // A null json sends no body and leaves doOutput off, so the method string is sent
            // exactly as given.
            if (bytes != null) {
                urlConnection.setRequestProperty("Content-length", "${bytes.size}")
                urlConnection.doInput = true
                urlConnection.doOutput = true
                urlConnection.useCaches = false
                //sending json data
                val outputStream = urlConnection.outputStream
                // Writing the body already opens the connection, so the later connect() call is
                // ignored in that case.
                outputStream.write(bytes)
                outputStream.close()
            }

            urlConnection.connect()

            // Blocks until the status line arrives.
            val statusCode = urlConnection.responseCode
            var responseString: String? = null
            var errorMessage: String? = null

            // For example, 204 yields an empty responseString, while 404 reads errorStream, which
            // is null when there is no body and then gives "".
            if (statusCode in 200..299) {
                responseString = BufferedReader(InputStreamReader(urlConnection.inputStream, StandardCharsets.UTF_8.name()), 8 * 1024).use { it.readText() }
            } else {
                val error = urlConnection.errorStream?.let { stream -> BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8.name()), 8 * 1024).use { it.readText() } } ?: ""
                Log.d("HTTPRequestManager", error)
                errorMessage = error
            }

            // Headers are kept for both success and error responses.
            requestResponse = HTTPRequestResponse(statusCode, responseString, urlConnection.headerFields, errorMessage)

        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Runs on failure too, so the socket is released even when an IOException is caught.
            urlConnection?.disconnect()
        }
        return requestResponse
    }

    fun uploadFiles(jsonFields: Map<String, String>? = null, files: List<File>? = null) {
        executeInBackground({ performMultiPartRequest(jsonFields, files) }) { result ->
            listener?.onRequestFinished(result)
        }
    }

    /**
     * The body is written part by part in a strict order: field parts, then file parts, then the
     * closing boundary. Only after that does it ask for the response code.
     */
    private fun performMultiPartRequest(jsonFields: Map<String, String>? = null, files: List<File>? = null): HTTPRequestResponse {
        // Every part starts with "--" plus this boundary, and the body ends with "--" plus the
        // boundary plus "--". A value containing the same text would split a part.
        val boundary = "*****${System.currentTimeMillis()}*****"
        // File data is copied in chunks of at most 1 MiB.
        val maxBufferSize = 1024 * 1024
        var connection: HttpURLConnection? = null
        try {
            val url = URL(url)
            val urlConnection = (url.openConnection() as HttpURLConnection)
            connection = urlConnection

            urlConnection.doInput = true
            urlConnection.doOutput = true
            urlConnection.useCaches = false
            urlConnection.requestMethod = requestType
            urlConnection.connectTimeout = timeOut

            // These are set before the caller's headers, so a caller entry with the same key
            // replaces them.
            urlConnection.setRequestProperty("Connection", "Keep-Alive")
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")

            headers.forEach {
                urlConnection.setRequestProperty(it.key, it.value)
            }

            // DataOutputStream.writeBytes keeps only the low byte of each char, so it is used only
            // for ASCII text. Names, filenames and values go through toByteArray(UTF_8) so that
            // non-ASCII characters survive.
            val outputStream = DataOutputStream(urlConnection.outputStream)

            // Each map entry becomes one text/plain part, with the key as the form field name.
            if (!jsonFields.isNullOrEmpty()) {
                for (key in jsonFields.keys) {
                    val parameterValue = jsonFields.getValue(key)
                    outputStream.writeBytes("--$boundary$LINE_FEED")
                    outputStream.write("Content-Disposition: form-data; name=\"$key\"$LINE_FEED".toByteArray(Charsets.UTF_8))
                    outputStream.writeBytes("Content-Type: text/plain$LINE_FEED")
                    outputStream.writeBytes(LINE_FEED)
                    // The value is written as UTF-8 bytes.
                    outputStream.write(parameterValue.toByteArray(Charsets.UTF_8))
                    outputStream.writeBytes(LINE_FEED)
                }
            }

            if (!files.isNullOrEmpty()) {
                for (file in files) {
                    val fileInputStream = FileInputStream(file)
                    try {
                    // The filename is the path segment after the last '/'.
                    val fileName = file.path.split("/").last()
                    val fileMime = file.mimeType()
                    outputStream.writeBytes("--$boundary$LINE_FEED")
                    // The name attribute is empty for every file part, so the server sees the
                    // files only by their filename.
                    outputStream.write("Content-Disposition: form-data; name=\"\"; filename=\"$fileName\"$LINE_FEED".toByteArray(Charsets.UTF_8))
                    outputStream.writeBytes("Content-Type: $fileMime$LINE_FEED")
                    outputStream.writeBytes("Content-Transfer-Encoding: binary$LINE_FEED")
                    outputStream.writeBytes(LINE_FEED)
                    // For a local file, available() is the count of bytes left. A 2.5 MiB file is
                    // read as 1 MiB, 1 MiB and 0.5 MiB. Then available() is 0, read(buffer, 0, 0)
                    // returns 0 and the loop stops. An empty file writes an empty part.
                    var bytesAvailable = fileInputStream.available()
                    var bufferSize = Math.min(bytesAvailable, maxBufferSize)
                    val buffer = ByteArray(bufferSize)

                    // read file and write it into form...
                    var bytesRead = fileInputStream.read(buffer, 0, bufferSize)

                    while (bytesRead > 0) {
                        outputStream.write(buffer, 0, bytesRead)
                        bytesAvailable = fileInputStream.available()
                        bufferSize = Math.min(bytesAvailable, maxBufferSize)
                        bytesRead = fileInputStream.read(buffer, 0, bufferSize)
                    }
                    // send multipart form data necesssary after file data...
                    outputStream.writeBytes(LINE_FEED)
                    } finally {
                    // Closes each file as soon as its part is written, even if writing fails.
                    fileInputStream.close()
                    }
                }
            }

            // closing boundary of the multipart form data
            outputStream.writeBytes("--$boundary--$LINE_FEED")
            var responseString: String? = null
            var errorMessage: String? = null

            // Asking for the code completes the request body and waits for the server's status
            // line.
            val responseCode = urlConnection.responseCode
            // Any 2xx counts as success here, as in performRequest.
            if (responseCode in 200..299) {
                //Read response
                responseString = BufferedReader(InputStreamReader(urlConnection.inputStream, Charsets.UTF_8), 8 * 1024).use { it.readText() }
                //disconnect
                urlConnection.disconnect()
            } else {
                // Double quotes are removed from the error text before it is logged and stored.
                val error = BufferedReader(InputStreamReader(urlConnection.errorStream, Charsets.UTF_8), 8 * 1024).use { it.readText() }.replace("\"", "")
                Log.d("HTTPRequestManager", error)
                errorMessage = error
            }
            // close streams
            outputStream.flush()
            outputStream.close()

            return HTTPRequestResponse(statusCode = responseCode, responseString = responseString, headers = urlConnection.headerFields, errorMessage = errorMessage)
        } catch (ex: Exception) {
            // Catches any Exception, not only IOException, and falls through to the default
            // response below.
            ex.printStackTrace()
        } finally {
            connection?.disconnect()
        }
        return HTTPRequestResponse()
    }

    /**
     * Always sends a POST, whatever requestType says, and does not use timeOut. From the header
     * map it takes only Version and Authorization. Both must be present, and every file's
     * mimeType() must be non-null; otherwise the !! operators throw on the caller's thread before
     * anything is sent.
     */
    fun performIncidentFeedbackMultiPartRequest(jsonFields: Map<String, String>? = null, files: List<File>? = null) {
        // A new client is built for each call.
        val client = OkHttpClient()
        val multipart = MultipartBody.Builder().setType(MultipartBody.FORM)
        jsonFields?.forEach { entry -> multipart.addFormDataPart(entry.key, entry.value) }
        // File parts are named file0, file1 and so on, in list order, and use file.name as the
        // filename.
        files?.forEachIndexed { index, file -> multipart.addFormDataPart("file$index", file.name, file.asRequestBody(file.mimeType()!!.toMediaTypeOrNull())) }
        val body = multipart.build()
        val version = headers["Version"]
        val auth = headers["Authorization"]

        val request = Request.Builder()
                .addHeader("Version", version!!).addHeader("Authorization", auth!!)
                .url(url)
                .post(body)
                .build()
        // enqueue returns at once; the callbacks run on OkHttp's own threads.
        client.newCall(request).enqueue(object : Callback {
            @Throws(IOException::class)
            override fun onFailure(call: Call, e: IOException) {
                // Rethrows on the callback thread, and the listener is not called for failures
                // such as a timeout or no connection.
                throw e
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // isSuccessful covers codes 200 to 299. On an error, errorMessage holds the status
                // message, not the body, and the body is still read into responseString.
                val httpRequestResponse = HTTPRequestResponse(
                        statusCode = response.code,
                        responseString = response.body?.string(),
                        headers = response.headers.toMultimap(),
                        errorMessage = if (response.isSuccessful) null else response.message
                )

                // Posting to the main looper delivers the result on the same thread as the
                // coroutine-based paths.
                Handler(Looper.getMainLooper()).post { listener?.onRequestFinished(httpRequestResponse) }
            }
        })
    }

    fun executeFormUrlEncodedRequest(formFields: Map<String, String>) {
        executeInBackground({ performFormUrlEncodedRequest(formFields) }) { result ->
            listener?.onRequestFinished(result)
        }
    }

    private fun performFormUrlEncodedRequest(formFields: Map<String, String>): HTTPRequestResponse {
        var response: HTTPRequestResponse
        var openedConnection: HttpURLConnection? = null

        try {
            val url = URL(this.url)
            //opening the connection object
            val connection = url.openConnection() as HttpURLConnection
            openedConnection = connection
            //setting the request method
            connection.requestMethod = requestType
            connection.connectTimeout = timeOut
            //specifying NameValue Content-Type
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            //charset Encoding
            connection.setRequestProperty("charset", "utf-8")
            // Applied last, so a caller entry can replace the Content-Type or charset set just
            // above.
            headers.forEach { connection.setRequestProperty(it.key, it.value) }

            // Each key and each value is encoded on its own, and the pairs are joined with '&'.
            // For example, {"a": "1 2", "b": "x&y"} becomes "a=1+2&b=x%26y". An empty map sends an
            // empty body with Content-length 0.
            val parameterString = formFields.map { (key, value) ->
                "${URLEncoder.encode(key, "UTF-8")}=${URLEncoder.encode(value, "UTF-8")}"
            }.joinToString("&")
            val bytes = parameterString.toByteArray(StandardCharsets.UTF_8)
            //setting length of the input data for the server
            connection.setRequestProperty("Content-length", bytes.size.toString())
            connection.doInput = true
            //further network communication will be regarded as resulting in an output to the server ,making available for a resulting output
            connection.doOutput = true
            //setting the flag to false
            connection.useCaches = false
            //sending the data and closing the stream
            DataOutputStream(connection.outputStream).use { it.write(bytes) }

            val responseCode = connection.responseCode
            var responseString: String? = null
            var errorMessage: String? = null

            // Any 2xx counts as success; every other code is read from errorStream when it has a body.
            if (responseCode in 200..299) {
                //Read response
                responseString = BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8), 8 * 1024).use { it.readText() }
            } else {
                // errorStream is null when the error response has no body, so errorMessage falls
                // back to "".
                errorMessage = connection.errorStream?.let { stream -> BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8 * 1024).use { it.readText() } } ?: ""
                Log.d("HTTPRequestManager FormUrlEncodedRequest", errorMessage)
            }

            response = HTTPRequestResponse(responseCode, responseString, errorMessage = errorMessage, headers = connection.headerFields)
        } catch (ex: IOException) {
            ex.printStackTrace()
            // An IOException yields the default response, the same as in the other perform
            // methods.
            response = HTTPRequestResponse()
        } finally {
            openedConnection?.disconnect()
        }

        return response
    }

    companion object {
        /**
         * Multipart framing needs CRLF line endings between header lines, before each part body
         * and after it.
         */
        private const val LINE_FEED = "\r\n"
    }
}
