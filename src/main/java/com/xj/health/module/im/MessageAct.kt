/*
 * Runs a chat screen: it binds the layout, wires the message list and the input keyboard to
 * MessageVM, and lets the view model load messages, send text, voice and photos, and open images.
 * onCreate binds the views, sets up the widgets and registers the view-model callbacks, in that
 * order. Loading starts only once the messaging session is logged in. The view model hands back a
 * ChatAdapter through onSuccess, which attaches it and scrolls to the newest message. Pause,
 * resume, destroy and activity results are all forwarded to the view model.
 */
package com.xj.health.module.im

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.orhanobut.logger.Logger
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.RecyclerHelper
import com.xj.health.common.uikit.XJActivity
import com.xj.health.databinding.ActivityImMessageLayoutBinding
import com.xj.health.module.im.chatkit.ChatAdapter
import com.xj.health.module.im.chatkit.widget.OnAudioSend
import com.xj.health.module.im.vm.MessageVM
import com.xj.health.module.im.vm.OnLoadMessage
import com.xj.health.module.im.vm.OnMessageSend
import com.xj.health.module.nim.NimHelper
import sj.keyboard.widget.FuncLayout

class MessageAct : XJActivity() {

    /**
     * Stays null until onCreate binds the layout; every use goes through safe calls, so earlier
     * calls do nothing.
     */
    internal var mBinding: ActivityImMessageLayoutBinding? = null
    /**
     * Built on first use, which is the title read in initView, after the launching intent is
     * available.
     */
    private val mVM: MessageVM by lazy { MessageVM(this, intent) }

    @SuppressLint("ClickableViewAccessibility")
    private fun initRecycler() {
        RecyclerHelper.setup(this, mBinding?.recycler, false)
        mBinding?.recycler?.apply {
            // Any touch on the list collapses the keyboard; returning false leaves scrolling and
            // item clicks to the list.
            setOnTouchListener { _, _ ->
                resetKeyboard()
                false
            }
            requestDisallowInterceptTouchEvent(true)
            itemAnimator?.setChangeDuration(0L)
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Collapses the keyboard when a drag or fling starts; the return to idle is
                    // ignored.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) resetKeyboard()
                }
            })
            addOnItemTouchListener(object : OnItemChildClickListener() {
                override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Only the image view is handled; the adapter position tells openPhotos which
                    // message was tapped.
                    when (view.id) {
                    //查看图片
                        R.id.h_chat_image -> mVM.openPhotos(position)
                    }
                }
            })
        }//end of recycler
    }

    private fun initKeyboard() {
        mBinding?.keyboard?.apply {
            updateFuncsItem(mVM.moreItems(), mVM.onFunClick())    //初始化键盘功能选项
            etChat?.apply {
                // A resized input box shrinks the list area, so the view jumps back to the newest
                // message.
                setOnSizeChangedListener { w, h, oldw, oldh ->
                    scroll2Bottom()
                }
            }
            addOnFuncKeyBoardListener(object : FuncLayout.OnFuncKeyBoardListener {
                // The opened panel covers the bottom of the list, so the view scrolls to keep the
                // last message visible.
                override fun OnFuncPop(height: Int) {
                    scroll2Bottom()
                }

                override fun OnFuncClose() {
                }
            })         //键盘高度回调
            btnSend?.apply {
                setOnClickListener {
                    // The text may be null when the box is missing; the box is cleared only after
                    // the view model has read it.
                    mVM.sendText(etChat?.text?.toString())   //发送文字
                    etChat?.setText("")
                }
            }
            // The recorded file path and duration are passed to sendVoice unchanged.
            mSend = object : OnAudioSend {
                override fun send(file: String?, time: Long) {
                    mVM.sendVoice(file, time)           //发送语音
                }
            }

        }
    }

    private fun initView() {
        initActionBar(mBinding?.toolbarLayout?.toolbar)
        title = mVM.title
        initKeyboard()
        initRecycler()
    }

    /**
     * 滚动到底部
     */
    internal fun scroll2Bottom() {
        Logger.d("scroll position ---->"+ mVM.scrollPosition())
        // The 20 ms delay lets a pending layout, such as a new adapter or a keyboard resize,
        // finish before scrolling.
        mBinding?.recycler?.postDelayed({ mBinding?.recycler?.scrollToPosition(mVM.scrollPosition()) }, 20)
    }

    /**
     * 初始化监听器
     */
    private fun addObserver() {
        // The view model calls this after a message is sent, so the new message comes into view.
        mVM.mSendCallback = object : OnMessageSend {
            override fun onSend() {
                scroll2Bottom()
            }
        }
        mVM.mLoadListener = object : OnLoadMessage {
            override fun onSuccess(adapter: ChatAdapter?) {
                adapter?.apply {
                    mBinding?.emptyView?.hide()
                    mBinding?.recycler?.adapter = this
                    // The list is hidden while it jumps to the bottom. The reveal is posted after
                    // scroll2Bottom's post with the same 20 ms delay, so it runs after the scroll.
                    mBinding?.recycler?.visibility = View.GONE
                    scroll2Bottom()
                    mBinding?.recycler?.postDelayed({ mBinding?.recycler?.visibility = View.VISIBLE }, 20)
                }
            }

            override fun onFail(code: Int) {
            }
        }
    }

    /**
     * 加载初始化消息数据
     */
    private fun startLoad() {
        // The loading state shown here is hidden again in onSuccess.
        mBinding?.emptyView?.show(true)
        mVM.load()
    }

    /**
     * 错误提示
     */
    private fun errorTips(tips: String?) {
        // Falls back to a fixed message when the error is null, then closes the screen because no
        // session is available.
        Toast.makeText(this, tips ?: "出错了", Toast.LENGTH_LONG).show()
        finish()
    }

    private fun resetKeyboard() = mBinding?.keyboard?.reset()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on, and the view model picks out photo results by request code.
        mVM.onPhotos(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView<ActivityImMessageLayoutBinding>(this, R.layout.activity_im_message_layout)
        initView()
        addObserver()
        // When not logged in, the messaging session logs in first. If that fails, an error is
        // shown and the screen closes.
        if (!NimHelper.isLoggedIn()) {
            NimHelper.checkLogin(this) { success, error ->
                if (success) {
                    startLoad()
                } else {
                    errorTips(error)
                }
                true
            }
        } else {
            startLoad()
        }
    }

    override fun onPause() {
        super.onPause()
        mVM.onPause()
    }

    override fun onResume() {
        super.onResume()
        mVM.onResume()
    }

    override fun onDestroy() {
        // The view model is released before super.onDestroy, while the activity is still intact.
        mVM.release()
        super.onDestroy()
    }
}
