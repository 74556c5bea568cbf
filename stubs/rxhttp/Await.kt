// Stand-in for RxHttp's await extensions: sends the request through OkHttp and parses the reply.
package rxhttp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

suspend fun <T> RxHttp.await(parser: SimpleParser<T>): T = withContext(Dispatchers.IO) {
    RxHttp.client.newCall(buildRequest()).execute().use { parser.onParse(it) }
}

suspend inline fun <reified T> RxHttp.await(): T = await(object : SimpleParser<T>() {})
