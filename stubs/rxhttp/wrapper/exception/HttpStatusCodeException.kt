// Stand-in for RxHttp's HttpStatusCodeException: a reply whose HTTP status is not 2xx.
package rxhttp.wrapper.exception

import java.io.IOException

class HttpStatusCodeException(val statusCode: Int, url: String) : IOException("HTTP $statusCode $url")
