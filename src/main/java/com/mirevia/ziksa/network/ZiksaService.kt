/*
 * Posts request bodies to a web service and returns the response text wrapped in a Result. fetch
 * appends the method to Config.baseUrl, while fetchWithUrl joins a caller-given host, a fixed
 * service path and the method. Both share the companion's OkHttpClient and turn a non-2xx status
 * or an IOException into Result.Error.
 */
package com.mirevia.ziksa.network

import com.mirevia.ziksa.functions.Config
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.Buffer

class ZiksaService {

    companion object {
        /**
         * Both calls use this client, so assigning a new one changes every later request.
         */
        var client: OkHttpClient = OkHttpClient()


        suspend fun fetch(method: String, form: RequestBody): Result<String> {
            val request: Request = Request.Builder()
                .url(Config.baseUrl + method)
                .post(form)
                .build()

            // execute() blocks, so the calling thread waits despite suspend. An IOException it
            // throws, such as an unreachable host, becomes Result.Error.
            return try { client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    // The sent body is copied into a buffer only so it can be printed beside the
                    // failing response.
                    val buffer = Buffer()
                    form.writeTo(buffer)
                    println("_________________ERROR_______________")
                    println(response)
                    println(buffer.readUtf8())
                    println("_____________________________________")
                    // Because use is inline, this returns from fetch itself, and use still closes
                    // the response first.
                    return Result.Error(IOException("Unexpected code $response"))
                }

                Result.Success(response.body!!.string())
            } } catch (e: IOException) { Result.Error(e) }
        }
        suspend fun fetchWithUrl(url : String, method: String, form: RequestBody): Result<String> {
            // With method Login, the address ends in /webservice/lmsservice.asmx/Login, and a url
            // ending in a slash gives a double slash.
            println("$url/webservice/lmsservice.asmx/$method")
            val request: Request = Request.Builder()
                .url("$url/webservice/lmsservice.asmx/$method")
                .post(form)
                .build()

            return try { client.newCall(request).execute().use { response ->
                if (!response.isSuccessful){
                    val buffer = Buffer()
                    form.writeTo(buffer)

                    println("_________________ERROR_______________")
                    println(response)
                    println(buffer.readUtf8())
                    println("_____________________________________")

                    return Result.Error(IOException("Unexpected code $response"))
                }
                Result.Success(response.body!!.string())
            } } catch (e: IOException) { Result.Error(e) }
        }
    }

    /**
     * Error extends Result<Nothing>, so with out variance it fits wherever any Result<T> is
     * expected.
     */
    sealed class Result<out R> {
        data class Success<out T>(val data: T) : Result<T>()
        data class Error(val exception: Exception) : Result<Nothing>()
    }
}
