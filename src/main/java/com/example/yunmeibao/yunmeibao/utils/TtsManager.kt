package com.example.yunmeibao.yunmeibao.utils

import android.speech.tts.TextToSpeech
import java.util.Locale

/**
 * Reads texts aloud through Android's TextToSpeech, created on the first speak. A text asked for
 * before the engine is ready is spoken once it is.
 */
object TtsManager {

    private var tts: TextToSpeech? = null
    private var ready = false
    private var pendingText: String? = null
    private var pendingMode = TextToSpeech.QUEUE_FLUSH

    fun speak(text: String?, queueMode: Int) {
        if (tts == null) {
            tts = TextToSpeech(com.blankj.utilcode.util.Utils.getApp()) { status ->
                ready = status == TextToSpeech.SUCCESS
                if (ready) {
                    tts?.language = Locale.CHINA
                    pendingText?.let { tts?.speak(it, pendingMode, null, UTTERANCE_ID) }
                }
                pendingText = null
            }
        }
        if (ready) {
            tts?.speak(text, queueMode, null, UTTERANCE_ID)
        } else {
            pendingText = text
            pendingMode = queueMode
        }
    }

    fun stopSpeaking() {
        tts?.stop()
        pendingText = null
    }

    fun shutdown() {
        tts?.stop()
        tts?.shutdown()
        tts = null
        ready = false
        pendingText = null
    }

    private const val UTTERANCE_ID = "tts"
}
