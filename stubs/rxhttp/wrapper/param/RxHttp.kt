// Stand-in for RxHttp's request builder: collects a request's params and files and builds it for OkHttp.
package rxhttp.wrapper.param

import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.net.URLConnection

class RxHttp private constructor(private val kind: Kind, private val url: String) {
    private enum class Kind { GET, JSON, FORM }

    private val params = LinkedHashMap<String, Any?>()
    private val files = ArrayList<Pair<String, File>>()

    fun addAll(map: Map<String, Any?>): RxHttp {
        params.putAll(map)
        return this
    }

    fun addFile(key: String, file: File): RxHttp {
        files.add(key to file)
        return this
    }

    /** GET sends the params as query parameters, postJson as a JSON object, postForm as a form (multipart when it has files). */
    internal fun buildRequest(): Request {
        val values = params.filterValues { it != null }
        if (kind == Kind.GET) {
            // toHttpUrl throws IllegalArgumentException unless url is absolute, so this stub,
            // unlike RxHttp, which can prefix a configured default domain, needs the full address;
            // POST requests fail the same way in Request.Builder.url.
            val httpUrl = url.toHttpUrl().newBuilder()
            values.forEach { (key, value) -> httpUrl.addQueryParameter(key, value.toString()) }
            return Request.Builder().url(httpUrl.build()).get().build()
        }
        val body: RequestBody = if (kind == Kind.JSON) {
            gson.toJson(values).toRequestBody("application/json; charset=utf-8".toMediaType())
        } else if (files.isEmpty()) {
            FormBody.Builder().apply { values.forEach { (key, value) -> add(key, value.toString()) } }.build()
        } else {
            MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                values.forEach { (key, value) -> addFormDataPart(key, value.toString()) }
                files.forEach { (key, file) ->
                    val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
                    addFormDataPart(key, file.name, file.asRequestBody(type.toMediaType()))
                }
            }.build()
        }
        return Request.Builder().url(url).post(body).build()
    }

    companion object {
        private val gson = Gson()

        /** One client for every request; it reaches servers through the JVM's proxy settings. */
        internal val client: OkHttpClient by lazy { OkHttpClient() }

        @JvmStatic
        fun get(url: String) = RxHttp(Kind.GET, url)

        @JvmStatic
        fun postJson(url: String) = RxHttp(Kind.JSON, url)

        @JvmStatic
        fun postForm(url: String) = RxHttp(Kind.FORM, url)
    }
}
