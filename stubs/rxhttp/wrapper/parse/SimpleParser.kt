// Stand-in for RxHttp's SimpleParser: reads a reply's JSON body with Gson into the subclass's type argument.
package rxhttp.wrapper.parse

import com.google.gson.Gson
import okhttp3.Response
import rxhttp.wrapper.exception.HttpStatusCodeException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class SimpleParser<T> {
    private val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

    fun onParse(response: Response): T {
        if (!response.isSuccessful) {
            throw HttpStatusCodeException(response.code, response.request.url.toString())
        }
        return gson.fromJson(response.body!!.charStream(), type)
    }

    private companion object {
        val gson = Gson()
    }
}
