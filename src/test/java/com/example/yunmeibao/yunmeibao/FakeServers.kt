package com.example.yunmeibao.yunmeibao

import android.os.Looper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * Plays the app's servers: one MockWebServer that every request reaches through the JVM's HTTP
 * proxy setting, whatever host the code names. Replies are the test's own input.
 */
class FakeServers : ExternalResource() {
    val server = MockWebServer()

    override fun before() {
        server.start()
        System.setProperty("http.proxyHost", server.hostName)
        System.setProperty("http.proxyPort", server.port.toString())
    }

    override fun after() {
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
        server.shutdown()
    }

    fun reply(vararg bodies: String) = bodies.forEach { server.enqueue(MockResponse().setBody(it)) }

    /** The next request the app sent; see [target] for the URL it named. */
    fun request(): RecordedRequest = server.takeRequest(10, TimeUnit.SECONDS)!!

    /** Runs the main looper until [done] holds, while replies arrive on worker threads. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        assertTrue("condition not met in time", done())
    }

    /** Runs the main looper until [count] requests have arrived and their replies are handled. */
    fun settle(count: Int) {
        await { server.requestCount >= count }
        repeat(10) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }
}

/** The full URL the code named: a proxied request line carries it whole ("POST http://host/path HTTP/1.1"). */
val RecordedRequest.target: String
    get() = requestLine.split(" ")[1]
