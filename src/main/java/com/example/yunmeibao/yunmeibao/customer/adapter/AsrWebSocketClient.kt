package com.example.yunmeibao.yunmeibao.customer.adapter

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString.Companion.toByteString

/**
 * Streams microphone audio (16 kHz, mono, 16-bit PCM) to the speech server while started and
 * posts the texts it recognises.
 *
 * Protocol: the token goes in the Authorization header; after the socket opens the client sends
 * {"format":"pcm","sampleRate":16000,"interim":<flag>} as text, then the audio as binary frames
 * and, once stop() is called, {"end":true}. Each text reply {"text":"...","isFinal":true|false}
 * becomes one [AsrResult]; with flag false only final texts are posted.
 */
class AsrWebSocketClient(private val url: String, private val token: String, private val flag: Boolean) {

    class AsrResult(val text: String = "", val isFinal: Boolean = false)

    private val _result = MutableLiveData<AsrResult>()
    val result: LiveData<AsrResult> = _result

    private val client = OkHttpClient()
    private val gson = Gson()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var webSocket: WebSocket? = null

    @Volatile
    private var listening = false

    fun start() {
        listening = true
        val request = Request.Builder().url(url).header("Authorization", "Bearer $token").build()
        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                val config = JsonObject()
                config.addProperty("format", "pcm")
                config.addProperty("sampleRate", SAMPLE_RATE)
                config.addProperty("interim", flag)
                webSocket.send(config.toString())
                // Recording blocks, so it runs beside the socket's reader thread.
                Thread { record(webSocket) }.start()
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                val item = gson.fromJson(text, AsrResult::class.java)
                if (item.isFinal || flag) {
                    // Each reply is delivered on its own; postValue would merge quick ones.
                    mainHandler.post { _result.value = item }
                }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                listening = false
            }
        })
    }

    /**
     * Sends audio until stop(), then the end message, so the end always follows the audio.
     */
    @SuppressLint("MissingPermission")
    private fun record(socket: WebSocket) {
        val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val recorder = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        // Without the microphone permission the recorder never initialises: only the end is sent.
        if (recorder.state != AudioRecord.STATE_INITIALIZED) {
            recorder.release()
            socket.send(END)
            return
        }
        recorder.startRecording()
        val buffer = ByteArray(bufferSize)
        while (listening) {
            val read = recorder.read(buffer, 0, buffer.size)
            if (read > 0) {
                socket.send(buffer.toByteString(0, read))
            }
        }
        recorder.stop()
        recorder.release()
        socket.send(END)
    }

    /**
     * Ends the speech; the server's last replies still arrive.
     */
    fun stop() {
        listening = false
    }

    fun destroy() {
        listening = false
        webSocket?.close(1000, null)
        client.dispatcher.executorService.shutdown()
    }

    companion object {
        private const val SAMPLE_RATE = 16000
        private const val END = "{\"end\":true}"
    }
}
