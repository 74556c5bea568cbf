/*
 * Calls getKouDunDetail on a KouDunViewMoudel against FakeServers and records which callback
 * receives data. A "200" reply must arrive parsed at onSuccess. A "500" reply must reach onError
 * with its msg. A dropped connection must call neither callback and only set toastUI.
 */
package com.example.yunmeibao.yunmeibao

import com.example.yunmeibao.yunmeibao.home.moudel.KouDunMoudel
import com.example.yunmeibao.yunmeibao.home.viewmoudel.KouDunViewMoudel
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The request contract every screen rests on, through one view model: "200", another code, a failed request. */
@RunWith(RobolectricTestRunner::class)
class ViewModelContractTest {
    @get:Rule
    val servers = FakeServers()

    private val vm = KouDunViewMoudel()
    /**
     * Each field holds the data from the last call of its callback; null means that callback has
     * not fired since the last reset.
     */
    private var success: KouDunMoudel? = null
    private var error: KouDunMoudel? = null
    private val callback = object : AndCallBackImp<KouDunMoudel> {
        override fun onSuccess(data: KouDunMoudel) {
            success = data
        }

        override fun onError(data: KouDunMoudel) {
            error = data
        }
    }

    private fun call() = vm.getKouDunDetail(mutableMapOf("id" to "7"), callback)

    @Test
    fun okReplyReachesOnSuccessParsed() {
        servers.reply("""{"code":"200","msg":"ok","data":{"fileLink":"http://files.example/a.pdf"}}""")
        call()
        // await idles the main looper, because the callback is delivered there after the reply is
        // read on a worker thread.
        servers.await { success != null }
        val sent = servers.request()
        // The double slash shows how the base URL and the path are joined, and the assertion holds
        // the code to exactly that join.
        assertEquals("http://yundao.example//ymbJpushRecord/getKouDunDetail", sent.target)
        assertEquals("""{"id":"7"}""", sent.body.readUtf8())
        assertEquals("http://files.example/a.pdf", success!!.data.fileLink)
        assertNull(error)
        // Once a successful reply is handled, loadingUI holds no value.
        assertNull(vm.loadingUI.value)
    }

    @Test
    fun otherCodeTakesOnErrorAndFailedRequestOnlyToasts() {
        servers.reply("""{"code":"500","msg":"busy","data":{"fileLink":""}}""")
        call()
        servers.await { error != null }
        assertEquals("busy", error!!.msg)

        // Cleared so that the failing call below can show that it does not reach onError.
        error = null
        // The server drops the connection before replying, so the request fails at the transport
        // level rather than returning a code.
        servers.server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        call()
        // Only toastUI reports the failure; the asserts that follow show that neither callback
        // ran.
        servers.await { vm.toastUI.value != null }
        assertNull(success)
        assertNull(error)
    }
}
