/*
 * Drives the customer-service chat screen under Robolectric against fake HTTP servers. The tests
 * cover the top-question list, typed and spoken questions, answer playback, and the phone, reload,
 * dedicated-service and feedback shortcuts. Every test goes through open, which queues the
 * top-question reply and consumes that first request. Later settle calls therefore pass the
 * running total of requests, for example 2 for the first question asked after opening. Replies are
 * queued with reply before the click that triggers them, and body or request then take the
 * recorded requests in order. The voice test adds a second MockWebServer for the speech WebSocket,
 * reached through a TLS tunnel, and its system properties and key store are removed after each
 * test.
 */
package com.example.yunmeibao.yunmeibao.customer

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.speech.tts.TextToSpeech
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.example.yunmeibao.yunmeibao.FakeServers
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.customer.activity.CustomerServiceActivity
import com.tencent.mmkv.MMKV
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import okio.ByteString
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.security.KeyStore
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * Activity registered under the route that a clicked type "2" answer opens, so the started intent
 * has a concrete class to resolve to.
 */
@Route(path = "/UI/WebActivity")
class WebPage : Activity()

@RunWith(RobolectricTestRunner::class)
class CustomerServiceTest {
    @get:Rule
    val servers = FakeServers()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Empty top-question reply, used when a test does not care about the list but still needs the
     * opening request answered.
     */
    private val noTop = """{"code":"200","data":[]}"""

    /**
     * Grants the microphone permission before setup so the voice path needs no prompt. It then
     * answers and consumes the top-question request; the trailing space in the path check stops a
     * longer path from matching.
     */
    private fun open(top: String = noTop): CustomerServiceActivity {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        servers.reply(top)
        val screen = Robolectric.buildActivity(CustomerServiceActivity::class.java).setup().get()
        servers.settle(1)
        assertTrue(servers.request().requestLine.contains("/app/chat/getFiveQuestionList "))
        return screen
    }

    /**
     * Parses the next recorded request, in arrival order, as a JSON body.
     */
    private fun body() = JSONObject(servers.request().body.readUtf8())

    /**
     * RecyclerView creates view holders only after a layout pass, so the list is measured and laid
     * out in fixed bounds first; otherwise the holder lookup returns null and the !! throws.
     */
    private fun Activity.row(list: Int, at: Int): View {
        val rv = findViewById<RecyclerView>(list)
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 4000)
        return rv.findViewHolderForAdapterPosition(at)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun commonQuestionIsAnsweredAndWebAnswerOpensRoute() {
        // Lets the package manager resolve the WebPage component, so the route can start it and
        // the test can read the intent back.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, WebPage::class.java))
        val screen = open("""{"code":"200","data":[{"title":"运费怎么算"}]}""")
        val url = "http://portal.example/fee.html"
        // A type "2" answer carries a URL; clicking its text must open the web route with that URL
        // as the "url" extra.
        servers.reply("""{"code":"200","data":{"question":"运费怎么算","answer":"$url","type":"2"}}""")
        screen.row(R.id.top_recycle, 0).performClick()
        // 2 counts the opening list request plus the question request sent by the row click.
        servers.settle(2)
        assertEquals("运费怎么算", body().getString("title"))
        val answer = screen.row(R.id.answer_recycle, 0)
        assertEquals("运费怎么算", answer.text(R.id.text_self_question))
        assertEquals(url, answer.text(R.id.text_answer))
        answer.findViewById<View>(R.id.text_answer).performClick()
        val web = shadowOf(app).nextStartedActivity
        assertEquals(WebPage::class.java.name, web.component!!.className)
        assertEquals(url, web.getStringExtra("url"))
    }

    @Test
    fun askSendsSessionAndUserAndTypeOneAnswerIsSpoken() {
        // The screen reads the user id from the default MMKV store and sends it as userId with the
        // question.
        MMKV.defaultMMKV().putString("user_id", "u7")
        val screen = open()
        val input = screen.findViewById<EditText>(R.id.edit_question)
        val send = screen.findViewById<View>(R.id.text_send)
        // Whitespace-only input is rejected with a toast and sends nothing, so the later settle(2)
        // still sees only one request after opening.
        input.setText("  ")
        send.performClick()
        assertEquals("请输入您想问的问题", ShadowToast.getTextOfLatestToast())
        servers.reply("""{"code":"200","data":{"output":{"text":"按吨计算"}}}""")
        // The padding is trimmed before sending, so the content field is exactly the inner text.
        input.setText(" 运费多少 ")
        send.performClick()
        servers.settle(2)
        val sent = body()
        assertEquals("运费多少", sent.getString("content"))
        // The session id is six digits with no leading zero, that is, a value from 100000 to
        // 999999.
        assertTrue(sent.getString("sessionId").matches(Regex("[1-9][0-9]{5}")))
        assertEquals("u7", sent.getString("userId"))
        assertEquals("", input.text.toString())
        val answer = screen.row(R.id.answer_recycle, 0)
        assertEquals("运费多少", answer.text(R.id.text_self_question))
        answer.findViewById<View>(R.id.text_answer).performClick()
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The shadow does not run the engine's init by itself; delivering SUCCESS lets the queued
        // answer text, taken from output.text, be spoken.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("按吨计算", tts.lastSpokenText)
    }

    /**
     * The order of these keys must match the values zipped in speechServer: proxy host, proxy
     * port, trust store path, password, type.
     */
    private val tlsProps = listOf("https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore",
        "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType")
    /**
     * The nanoTime suffix gives each test instance its own key-store directory, which clearTls
     * deletes.
     */
    private val dir = File(System.getProperty("java.io.tmpdir"), "asr-" + System.nanoTime())

    @After
    fun clearTls() {
        // Clearing the properties keeps the proxy and trust store from leaking into later tests in
        // the same JVM.
        tlsProps.forEach { System.clearProperty(it) }
        dir.deleteRecursively()
    }

    /** Plays the wss:// speech server: TLS with a throwaway certificate for asr.example, through the https proxy setting. */
    private fun speechServer(listener: WebSocketListener): MockWebServer {
        val store = File(dir.apply { mkdirs() }, "asr.p12")
        // The subject alternative name asr.example makes the self-generated certificate pass
        // host-name checks for the speech host the app connects to.
        val keytool = ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair",
            "-alias", "asr", "-keyalg", "EC", "-dname", "CN=asr.example", "-ext", "san=dns:asr.example",
            "-storetype", "PKCS12", "-keystore", store.path, "-storepass", "asrpass").redirectErrorStream(true).start()
        // A non-zero keytool exit means no key store was written, so the test stops here instead
        // of failing later in KeyStore.load.
        assertEquals(0, keytool.waitFor())
        val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "asrpass".toCharArray()) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, "asrpass".toCharArray()) }
        val speech = MockWebServer()
        // With the tunnel-proxy flag set to true, the server first accepts a plain CONNECT as a
        // proxy and only then speaks TLS.
        speech.useHttps(SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }.socketFactory, true)
        // The first queued response answers the CONNECT and switches the same socket to TLS.
        speech.enqueue(MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END))
        // The second response, received over TLS, upgrades to a WebSocket and passes frames to the
        // listener.
        speech.enqueue(MockResponse().withWebSocketUpgrade(listener))
        speech.start()
        // The https proxy points at the mock server, and the same PKCS12 store is the trust store,
        // so the client accepts the generated certificate.
        tlsProps.zip(listOf(speech.hostName, speech.port.toString(), store.path, "asrpass", "PKCS12"))
            .forEach { (k, v) -> System.setProperty(k, v) }
        return speech
    }

    @Test
    fun voiceFillsInputWithFinalAndPartialTextsAndSendsOnRelease() {
        val heard = LinkedBlockingQueue<String>()
        val audio = AtomicInteger()
        val speaker = LinkedBlockingQueue<WebSocket>()
        val speech = speechServer(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) { speaker.add(webSocket) }
            override fun onMessage(webSocket: WebSocket, text: String) { heard.add(text) }
            override fun onMessage(webSocket: WebSocket, bytes: ByteString) { audio.addAndGet(bytes.size) }
        })
        // The fake microphone sleeps 20 ms per read and reports the whole buffer as filled, so
        // recording streams paced binary frames without real audio.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(b: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                Thread.sleep(20)
                return size
            }
        })
        val screen = open()
        val input = screen.findViewById<EditText>(R.id.edit_question)
        val mic = screen.findViewById<View>(R.id.btn_mic)
        val container = screen.findViewById<View>(R.id.fl_animation_container)
        input.setText("运费")
        // Pressing the mic shows the animation and opens the speech socket.
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        assertEquals(View.VISIBLE, container.visibility)
        // The client reaches the speech server through the proxy, so the first request is the
        // CONNECT.
        assertTrue(speech.takeRequest().requestLine.startsWith("CONNECT asr.example:443 "))
        val upgrade = speech.takeRequest()
        assertEquals("/asr/api/realtime-recognition", upgrade.path)
        assertEquals("Bearer YOUR_ASR_TOKEN", upgrade.getHeader("Authorization"))
        // The first text frame is the stream configuration sent before any recognised text.
        val config = JSONObject(heard.poll(10, TimeUnit.SECONDS)!!)
        assertEquals("pcm", config.getString("format"))
        assertEquals(16000, config.getInt("sampleRate"))
        val ws = speaker.poll(10, TimeUnit.SECONDS)!!
        ws.send("""{"text":"多","isFinal":false}""")
        // A partial result is appended to the existing text: "运费" plus "多" gives "运费多".
        servers.await { input.text.toString() == "运费多" }
        // The final result replaces the shown partial instead of adding to it, giving "运费多少"
        // rather than "运费多多少".
        ws.send("""{"text":"多少","isFinal":true}""")
        servers.await { input.text.toString() == "运费多少" && audio.get() > 0 }
        // The reply is queued before release because releasing the mic also sends the filled-in
        // question.
        servers.reply("""{"code":"200","data":{"output":{"text":"按吨计算"}}}""")
        // Release hides the animation, sends the end frame and asks the question.
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(View.GONE, container.visibility)
        assertEquals("""{"end":true}""", heard.poll(10, TimeUnit.SECONDS))
        servers.settle(2)
        assertEquals("运费多少", body().getString("content"))
        assertEquals("按吨计算", screen.row(R.id.answer_recycle, 0).text(R.id.text_answer))
        speech.shutdown()
    }

    /**
     * Checks that the phone shortcut dials only after confirmation, and that the reload,
     * dedicated-service and feedback shortcuts send their requests.
     */
    @Test
    fun shortcutsDialOnConfirmReloadAskAndLoadFeedback() {
        MMKV.defaultMMKV().putString("user_id", "u7")
        val screen = open()
        screen.findViewById<View>(R.id.text_customer_service).performClick()
        // Cancelling the confirmation dialog must start nothing.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_pop_cancel).performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        screen.findViewById<View>(R.id.text_customer_service).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_pop_sure).performClick()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:400-000-0000", dial.data.toString())

        servers.reply("""{"code":"200","data":[{"title":"怎么排队"}]}""")
        screen.findViewById<View>(R.id.text_more_question).performClick()
        // The running request count is now 2: the opening list plus the reload.
        servers.settle(2)
        assertTrue(servers.request().requestLine.contains("/app/chat/getFiveQuestionList "))
        assertEquals("怎么排队", screen.row(R.id.top_recycle, 0).text(R.id.tv_top_question))

        // A type "0" answer is plain text shown in the answer row.
        servers.reply("""{"code":"200","data":{"question":"专属客服","answer":"请拨打专线","type":"0"}}""")
        screen.findViewById<View>(R.id.text_zhuanshu_kefu).performClick()
        servers.settle(3)
        assertEquals("专属客服", body().getString("title"))
        assertEquals("请拨打专线", screen.row(R.id.answer_recycle, 0).text(R.id.text_answer))

        servers.reply("""{"code":"200","msg":"暂无反馈记录","data":[]}""")
        screen.findViewById<View>(R.id.text_feed_back).performClick()
        // An empty feedback list shows the server's msg as a toast, which marks the moment the
        // request has been recorded.
        servers.await { ShadowToast.showedToast("暂无反馈记录") }
        val feedback = servers.request()
        assertTrue(feedback.requestLine.contains("/app/ymbFeedback/feedBackList "))
        assertEquals("u7", JSONObject(feedback.body.readUtf8()).getString("userId"))
    }
}
