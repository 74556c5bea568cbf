/*
 * Runs a customer-service chat screen where typed questions, held-to-talk speech and tapped top
 * questions go to the view model, and replies are listed in a RecyclerView. Tapping a reply can
 * read it aloud or open a web screen. initView creates a per-screen session id, wires both
 * adapters, loads the top questions and sets the click handlers. initData then asks for microphone
 * permission and builds the speech client. Recognised speech flows from the client's result stream
 * into the question box, and releasing the mic button sends that text through the same sendChatNew
 * path as the send button.
 */
package com.example.yunmeibao.yunmeibao.customer.activity

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.os.Message
import android.speech.tts.TextToSpeech
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.StringUtils
import com.example.yunmeibao.yunmeibao.R
import com.example.yunmeibao.yunmeibao.customer.adapter.AnswerAdapter
import com.example.yunmeibao.yunmeibao.customer.adapter.AsrWebSocketClient
import com.example.yunmeibao.yunmeibao.customer.adapter.TopQuestionAdapter
import com.example.yunmeibao.yunmeibao.customer.moudel.AnswerData
import com.example.yunmeibao.yunmeibao.customer.moudel.AnswerNewModel
import com.example.yunmeibao.yunmeibao.customer.moudel.Top5Question
import com.example.yunmeibao.yunmeibao.customer.viewmoudel.CustomerServiceViewModel
import com.example.yunmeibao.yunmeibao.utils.PopUtils
import com.example.yunmeibao.yunmeibao.utils.TtsManager
import com.example.yunmeibao.yunmeibao.utils.Utils
import com.example.yunmeibao.yunmeibao.utils.WebUrl
import com.gyf.immersionbar.ImmersionBar
import com.mtjsoft.www.kotlinmvputils.base.BaseActivity
import com.mtjsoft.www.kotlinmvputils.imp.AndCallBackImp
import com.permissionx.guolindev.PermissionX
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random

public class CustomerServiceActivity : BaseActivity<CustomerServiceViewModel>() {

    override fun initView() {
        removeAllBaseTopLayout()
        ImmersionBar.with(this).init()

        // 生成随机 6 位数
        val random = Random
        // nextInt's upper bound is exclusive, so the id always has exactly six digits, from 100000
        // up to 999999; it stays fixed for the life of this screen.
        val randomSix = random.nextInt(100000, 1000000) // 范围 [100000, 999999]

        sessionId = randomSix.toString()

        setRecy()

        getTop5Question()

        initListener()

    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        //发送
        findViewById<TextView>(R.id.text_send).setOnClickListener {
            // The blank check uses the trimmed text, so input made only of spaces shows the hint
            // toast instead of sending; the text that is sent is trimmed as well.
            var question = findViewById<EditText>(R.id.edit_question).text.toString()
            if (StringUtils.isEmpty(question.trim())) {
                Utils.ToastNewShort("请输入您想问的问题")
            } else {
                sendChatNew(findViewById<EditText>(R.id.edit_question).text.toString().trim())
            }

        }

        findViewById<LinearLayout>(R.id.text_more_question).setOnClickListener(textMoreQuestionListener)
        findViewById<LinearLayout>(R.id.text_zhuanshu_kefu).setOnClickListener(textZhuanshuKefuListener)
        findViewById<LinearLayout>(R.id.text_customer_service).setOnClickListener {
            PopUtils.popDialog(
                mContext,
                "温馨提示",
                "确定拨打客服电话400-000-0000",
                "取消",
                "确定",
                true,
                CustomerServiceClickButton()
            )
        }
        findViewById<LinearLayout>(R.id.text_feed_back).setOnClickListener(textFeedBackListener)

    }

    /**
     * 发送聊天
     */
    private fun sendChat(key: String) {
        val map = HashMap<String, String>()
        map["title"] = key
        getViewModel().sendChat(map, SendChatCallback(this))
    }

    /**
     * Sent with every sendChatNew request, so all questions from one opening of the screen share
     * one session; it is empty only until initView assigns it.
     */
    var sessionId: String = ""
    private fun sendChatNew(key: String) {
        val map = HashMap<String, String>()
        map["content"] = key
        map["sessionId"] = sessionId
        // Falls back to an empty id when no user_id is stored; appending "" makes the value a
        // non-null String for the map.
        map["userId"] = MMKV.defaultMMKV().getString("user_id", "") + ""
        getViewModel().sendChatNew(map, object : AndCallBackImp<AnswerNewModel> {
            override fun onSuccess(data: AnswerNewModel) {
                // Appends one entry built from the reply text and the question that was just sent.
                answerAdapter.addData(AnswerData(data.data.output.text, "", key, "1", ""))
                // 清空输入框
                findViewById<EditText>(R.id.edit_question).setText("")

                // Waits 900 ms before scrolling so the new entry has had time to be laid out.
                // runOnUiThread is required because GlobalScope coroutines run on a background
                // dispatcher, and views may only be touched on the main thread.
                GlobalScope.launch {
                    delay(900)
                    runOnUiThread {
                        findViewById<NestedScrollView>(R.id.scroll_view).fullScroll(View.FOCUS_DOWN);
                    }
                }

            }

            override fun onError(data: AnswerNewModel) {

            }
        })
    }

    private fun setRecy() {
        val recycleView = findViewById<RecyclerView>(R.id.top_recycle)
        val recycleView2 = findViewById<RecyclerView>(R.id.answer_recycle)
        recycleView.adapter = topQuestionAdapter
        recycleView2.adapter = answerAdapter
        topQuestionAdapter.run {
            // Top-question taps go through sendChat with the question title, not through
            // sendChatNew, so they carry no session or user id.
            setOnItemClickListener { adapter, view, position ->
                val topQuestionData = topQuestionAdapter.getItem(position)
                sendChat(topQuestionData.title)
            }
        }

        // Both child views are registered, but the handler below acts only on text_answer; a tap
        // on text_self_question does nothing.
        answerAdapter.addChildClickViewIds(R.id.text_self_question, R.id.text_answer)
        answerAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data: AnswerData = adapter.getItem(position) as AnswerData
            when (view.id) {
                R.id.text_answer -> {
                    // For type "1" answers, any current speech is stopped and QUEUE_FLUSH drops
                    // queued utterances, so only this answer is read. Type "2" answers are passed
                    // to Utils.goWeb to open the web screen. Any other type is ignored.
                    when (data.type) {
                        "1" -> {
                            TtsManager.stopSpeaking()
                            TtsManager.speak(data.answer, TextToSpeech.QUEUE_FLUSH)
                        }

                        "2" -> {
                            Utils.goWeb(
                                "/UI/WebActivity",
                                WebUrl.code_dynamic,
                                WebUrl.code_default_value,
                                data.answer
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Both adapters are created on first use in setRecy, and the network callbacks later update
     * these same instances.
     */
    private val topQuestionAdapter by lazy { TopQuestionAdapter() }

    private val answerAdapter by lazy { AnswerAdapter() }

    /**
     * 获取top5问题
     */
    private fun getTop5Question() {
        val map = HashMap<String, String>()

        getViewModel().getFiveQuestionList(map, object : AndCallBackImp<Top5Question> {
            override fun onSuccess(data: Top5Question) {
                // Replaces the whole list with the fetched questions rather than appending to it.
                topQuestionAdapter.setNewData(data.data)
            }

            override fun onError(data: Top5Question) {
            }

        })
    }

    override fun processHandlerMsg(msg: Message) {
    }

    override fun providerVMClass(): Class<CustomerServiceViewModel> =
        CustomerServiceViewModel::class.java

    override fun initData() {
        // The permission result is ignored, so the mic listener is set up whether or not recording
        // is granted.
        requestRecordAudioPermission()
        setupTouchListeners()
    }

    private fun requestRecordAudioPermission() {
        // explainReasonBeforeRequest shows the reason dialog before the system prompt, so the user
        // can cancel before being asked.
        PermissionX.init(this)
            .permissions(android.Manifest.permission.RECORD_AUDIO)
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(deniedList, "语音功能需要手机的录音权限，这是程序必须依赖的权限", "我已明白", "取消")
            }
            .request { _, _, _ ->
            }
    }

    /**
     * Holds the committed recognition text for the current press. It is reset from the question
     * box on each ACTION_DOWN, so dictation is appended to whatever was already typed.
     */
    private var recognizedText = StringBuilder()
    /**
     * Assigned only in setupTouchListeners, so onDestroy relies on initData having run first.
     */
    private lateinit var asrClient: AsrWebSocketClient

    private fun setupTouchListeners() {
        asrClient = AsrWebSocketClient("wss://asr.example/asr/api/realtime-recognition", "YOUR_ASR_TOKEN", true)
        // 观察语音识别结果
        asrClient.result.observe(this) { data ->
            // 更新 recognizedText
            if (data.isFinal) {
                recognizedText.append(data.text)
                // 更新 UI，显示最终识别的文本
                findViewById<EditText>(R.id.edit_question).setText(recognizedText.toString())
            } else {
                // 显示中间结果（临时文本）
                val tempText = recognizedText.toString() + data.text
                findViewById<EditText>(R.id.edit_question).setText(tempText)
            }
            findViewById<EditText>(R.id.edit_question).setSelection(findViewById<EditText>(R.id.edit_question).length())
        }

        findViewById<LinearLayout>(R.id.btn_mic).setOnTouchListener { _, event ->
            when (event.action) {
                // Returning true on ACTION_DOWN claims the gesture, so the matching ACTION_UP or
                // ACTION_CANCEL reaches this listener.
                MotionEvent.ACTION_DOWN -> {
                    recognizedText = StringBuilder(findViewById<EditText>(R.id.edit_question).text.toString())
                    asrClient.start()
                    showAnimation()
                    true
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    // Release and cancel both stop listening and send the box's text if it is not
                    // blank, so a cancelled gesture still sends.
                    asrClient.stop()
                    hideAnimation()

                    val question = findViewById<EditText>(R.id.edit_question).text.toString()
                    if (!StringUtils.isEmpty(question.trim())) {
                        sendChatNew(findViewById<EditText>(R.id.edit_question).text.toString().trim())
                    }
                    true
                }

                else -> false
            }
        }
    }

    /**
     * Shows the recording overlay and starts its animation while the mic is held.
     */
    private fun showAnimation() {
        val container = findViewById<FrameLayout>(R.id.fl_animation_container)
        container.visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
    }

    /**
     * GONE removes the overlay from layout entirely, and cancelAnimation stops the loop that
     * showAnimation started.
     */
    private fun hideAnimation() {
        val container = findViewById<FrameLayout>(R.id.fl_animation_container)
        container.visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.animation_view).cancelAnimation()
    }

    /**
     * Releases speech output and the recognition client when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        TtsManager.shutdown()
        asrClient.destroy()
    }

    override fun layoutResId(): Int {
        return R.layout.activity_customer_service
    }
}
