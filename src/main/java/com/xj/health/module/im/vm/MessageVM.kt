/*
 * Backs a one-to-one chat screen: it parses a ChatUser from the intent's "user" JSON extra, sends
 * text, image and voice messages through the NIM SDK, and mirrors them into a ChatAdapter. Older
 * history arrives from MessageLoader through onSuccess and onFail and is prepended, while live
 * events come through IMObservers via onInComing, onStatus, onRevoke and onCommand. Whichever path
 * first has entities creates the adapter in adapterNull, and showTime carries ChatBuilder's last
 * time stamp between incoming batches. Observers are registered in init and are unregistered only
 * by release, and onResume and onPause set and clear the chatting account.
 */
package com.xj.health.module.im.vm

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.galmenix.android.sdk.utils.Maps
import com.galmenix.app.patient.module.chat.chatkit.OnInputTimer
import com.galmenix.app.patient.module.chat.chatkit.InputHelper
import com.galmenix.app.patient.module.chat.chatkit.InputTimer
import com.netease.nimlib.sdk.NIMSDK
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification
import com.orhanobut.logger.Logger
import com.xj.health.application.AppNavigator
import com.xj.health.common.util.HandlerProvider
import com.xj.health.common.image.record.RecordManager
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.im.ChatUser
import com.xj.health.module.im.chatkit.ChatAdapter
import com.xj.health.module.im.chatkit.ChatBuilder
import com.xj.health.module.im.chatkit.ChatEntity
import com.xj.health.module.im.chatkit.FuncHelper
import com.xj.health.module.im.chatkit.audio.HHAudioPlayer
import com.xj.health.module.im.chatkit.widget.funcView.HHFuncViewModel
import com.xj.health.module.im.chatkit.widget.funcView.OnFuncViewClick
import java.io.File

class MessageVM(val activity: Activity, intent: Intent) : ViewModel(activity),
        MessageLoader.OnLoader, IMObservers.ObserverCallback {
    private val mPhotos by lazy { RecordManager(activity, false) }
    /**
     * Created on first use by doInit inside init, so observers are live as soon as the object
     * exists.
     */
    private val mObservers by lazy { IMObservers(this) }
    /**
     * Lazy, so chatId is read only after init has assigned mUser; an empty id is used when no user
     * was parsed.
     */
    private val mLoader by lazy { MessageLoader(mUser?.chatId ?: "", this) }
    private val mHandler by lazy { HandlerProvider.handler(context) }
    //是否为第一次加载消息
    private var isFirstLoad = true
    var mSendCallback: OnMessageSend? = null
    var mLoadListener: OnLoadMessage? = null
    private var mAdapter: ChatAdapter? = null
    private var inputTimer: InputTimer? = null
    private var mUser: ChatUser? = null
    /**
     * Time stamp from ChatBuilder.showTime(), passed into getChats for each incoming batch; it
     * stays 0 until a non-empty batch is bound.
     */
    private var showTime: Long = 0


    init {
        isFirstLoad = true
        val value = intent.getStringExtra("user")
        // Gson yields null for a missing extra, which leaves mUser null and every chatId use below
        // null or empty.
        mUser = Gson().fromJson(value,ChatUser::class.java)
        ChatBuilder.setReceiverInfo(mUser?.chatIcon, mUser?.chatName)
        doInit()
        mPhotos.onCallback = { photos -> photos?.let { sendImages(photos) } }
    }

    /**
     * Builds the adapter from the first batch, hands it to mLoadListener, and takes showTime only
     * when that batch had items.
     */
    private fun adapterNull(list: List<ChatEntity>) {
        synchronized(this) {
            initAdapter(list)
            mLoadListener?.onSuccess(mAdapter)
            if (list.isNotEmpty()) {
                showTime = ChatBuilder.showTime()
            }
        }
    }

    /**
     * Appends a locally built entity for an outgoing message at the bottom, then onSend lets the
     * listener react to the new last item.
     */
    private fun addEntityForCache(chatEntity: ChatEntity) {
        if (mAdapter == null) {
            adapterNull(listOf(chatEntity))
        } else {
            mAdapter!!.addData(chatEntity)
        }
        mSendCallback?.onSend()
    }

    /**
     * History pages are older than what is shown, so they go in at position 0; hasMore turns the
     * up-fetch on or off.
     */
    private fun bindMessages(list: List<ChatEntity>, hasMore: Boolean) {
        if (mAdapter == null) {
            adapterNull(list)
        } else {
            mAdapter?.addData(0, list)
        }
        mAdapter?.setUpFetchEnable(hasMore)
        isFirstLoad = false
        // isUpFetching stays true for 500 ms after binding, so startUpFetch rejects new page
        // requests in that window.
        mHandler.postDelayed(Runnable { mAdapter?.isUpFetching = false }, 500L)
    }

    /**
     * One InputTimer is kept for the whole object; its timeout removes the typing entry.
     */
    private fun createTimer(): InputTimer? {
        if (inputTimer == null) {
            inputTimer = InputTimer(Handler(), object : OnInputTimer {
                override fun timeout() {
                    removeInput()
                }
            })
        }
        return inputTimer
    }

    private fun doAddEntity(entities: List<ChatEntity>) {
        if (mAdapter != null) {
            mAdapter?.addData(entities)
            mSendCallback?.onSend()
            // Unread counts are cleared only on this path, when the adapter already existed.
            NIMSDK.getMsgService().clearAllUnreadCount()
        } else {
            adapterNull(entities)
        }
    }

    private fun doInit() {
        registerObservers(true)
    }

    private fun getPushPayload(): HashMap<String, Any> {
        return Maps.of<String, Any>("sound", "sms_received3.aac")
    }

    private fun initAdapter(list: List<ChatEntity>) {
        // The up-fetch listener calls startUpFetch, which asks mLoader for the next older page.
        mAdapter = ChatAdapter(list)
        mAdapter?.startUpFetchPosition = 5
        mAdapter?.setUpFetchListener { startUpFetch() }
    }



    val title: String?
        get() = mUser?.chatName

    /**
     * A message belongs to this chat when its sessionId equals chatId; with no user this is true
     * only for a null sessionId.
     */
    private fun isMyMessage(message: IMMessage): Boolean {
        return TextUtils.equals(message.sessionId, mUser?.chatId)
    }


    private fun onInComingMsg(messages: List<IMMessage>) {
        // A real message replaces any typing indicator, so the typing entry is dropped first.
        removeInput()
        val incomingList = mutableListOf<IMMessage>()
        for (message in messages) {
            if (isMyMessage(message)) {
                incomingList.add(message)
            }
        }
        if (incomingList.isNotEmpty()) {
            //显示消息
            val entities = ChatBuilder.getChats(context, incomingList, showTime)
            showTime = ChatBuilder.showTime()
            if (mAdapter != null) {
                doAddEntity(entities)
            } else {
                adapterNull(entities)
            }
            // Only messages of this session are reported to the loader.
            mLoader.incomingMessage(incomingList)
        }
    }

    private fun onMessageStatusChange(message: IMMessage) {
        try {
            mLoader.downloadAttachment(message)
            // A negative index means the message is not in the adapter, so nothing is refreshed;
            // any exception is logged and swallowed.
            val index = MessageAdapterHelper.updateMessageStatus(message, mAdapter)
            if (index >= 0) {
                refreshViewHolderByIndex(index)
            }
        } catch (e: Exception) {
            Log.e("HH", e.message)
        }

    }

    private fun refreshViewHolderByIndex(index: Int) {
        if (mAdapter != null && index >= 0) {
            mAdapter!!.notifyDataItemChanged(index)
        }
    }

    private fun registerObservers(register: Boolean) {
        mObservers.register(register)
    }

    private fun removeInput() {
        if (mAdapter == null) {
            return
        }
        createTimer()?.stop()
        // The typing entry is removed by looking up the index of InputHelper.cmdEntity.
        if (mAdapter!!.data.isNotEmpty() && InputHelper.hasTypingEntry(mAdapter!!.data)) {
            // Runs only when the adapter has data and InputHelper.hasTypingEntry agrees; removes the typing entry.
            mAdapter!!.remove(mAdapter!!.data.indexOf(InputHelper.cmdEntity))
        }
    }

    /**
     * The sent IMMessage is returned so its uuid can be attached to the local entity.
     */
    private fun sendIMImage(path: String): IMMessage {
        val file = File(path)
        val message = MessageBuilder.createImageMessage(mUser?.chatId, SessionTypeEnum.P2P, file, file.name)
        message.pushPayload = getPushPayload()
        NIMSDK.getMsgService().sendMessage(message, false)
        return message
    }

    private fun sendImage(path: String) {
        val message = sendIMImage(path)
        val entity = ChatBuilder.createImageMessage(activity, path, message.uuid)
        addEntityForCache(entity)
    }

    /**
     * Each path is sent as its own message, then the whole list is handed to the loader.
     */
    private fun sendImages(list: List<String>) {
        for (path in list) {
            sendImage(path)
        }
        mLoader.sendPhotos(list)
    }

    fun onPause() {
        try {
            // Undoes setAccount and stops any voice playback; failures are only logged.
            NIMSDK.getMsgService().setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None)
            HHAudioPlayer.getInstance(context).stop()
        } catch (e: Exception) {
            Logger.d(e.toString())
        }

    }

    fun onPhotos(requestCode: Int, resultCode: Int, data: Intent?) {
        mPhotos.onPhotos(requestCode, resultCode, data)
    }

    fun onResume() {
        try {
            setAccount()
        } catch (e: Exception) {
            Logger.d(e.localizedMessage)
        }

    }

    // 设置当前正在聊天的账号
    private fun setAccount() {
        mUser?.chatId?.let {
            NIMSDK.getMsgService().setChattingAccount(it, SessionTypeEnum.P2P)
        }
    }

    //接收online 消息
    override fun onCommand(message: CustomNotification?) {
        // Only P2P notifications reach showCommandMessage.
        if (message != null && message.sessionType === SessionTypeEnum.P2P) {
            showCommandMessage(message)
        }
    }

    override fun onFail(code: Int) {
        // Clearing the flag lets a later up-fetch try again after a failed load.
        mAdapter?.isUpFetching = false
        mLoadListener?.onFail(code)
    }

    fun onFunClick(): OnFuncViewClick {
        return object : OnFuncViewClick {
            override fun onClick(model: HHFuncViewModel?) {
                if (model != null) {
                    if (TextUtils.equals(model.mId, FuncHelper.FuncId.CAMERA)) {
                        mPhotos.doCamera()
                    } else if (TextUtils.equals(model.mId, FuncHelper.FuncId.PHOTO)) {
                        mPhotos.doPicker()
                    }
                }
            }
        }
    }

    fun moreItems(): List<HHFuncViewModel> {
        return FuncHelper.moreItems()
    }

    override fun onInComing(messages: List<IMMessage>?) {
        if (messages == null || messages.isEmpty()) {
            return
        }
        onInComingMsg(messages)
    }

    override fun onRevoke(message: RevokeMsgNotification?) {
        if (message == null || message.message == null) {
            return
        }
        val uuid = message.message.uuid
        refreshViewHolderByIndex(MessageAdapterHelper.revokeMessage(mAdapter, uuid))
    }

    override fun onStatus(message: IMMessage?) {
        if (message == null) {
            return
        }
        Logger.d("receiver message status change")
        if (isMyMessage(message)) {
            onMessageStatusChange(message)
        }
    }

    /**
     * On the first load, messages the adapter already holds are dropped. removedCount adds them
     * back into the page size, so a full page minus 3 duplicates still counts as full and hasMore
     * stays true.
     */
    override fun onSuccess(list: List<IMMessage>?) {
        val loaded = list ?: listOf()
        // Unread counts are cleared on every page that loads, even an empty one.
        NIMSDK.getMsgService().clearAllUnreadCount()
        //drop messages the adapter already holds
        var removedCount = 0
        var list = loaded
        if (isFirstLoad && mAdapter != null) {
            val loadedCount = loaded.size
            list = ChatBuilder.removeSameId(list, mAdapter!!.data)
            removedCount = loadedCount - list.size
        }
        val entities = ChatBuilder.getChats(context, list)
        val hasMore = entities.size + removedCount >= MessageLoader.LIMIT
        bindMessages(entities, hasMore)
    }

    fun openPhotos(position: Int) {
        // Returns when no adapter exists or position is past the last item.
        if (mAdapter == null || mAdapter!!.itemCount <= position) {
            return
        }
        val entity = mAdapter!!.getItem(position)
        val url = entity?.viewModel?.mOrgImageUrl
        // The viewer opens on the index that mLoader gives for the tapped item's original URL
        // within its photo list.
        if (mLoader.photos != null) {
            val imgs = ArrayList<String>()
            mLoader.photos?.let { photos -> imgs.addAll(photos.map { it.url }) }
            AppNavigator.openImages(context, imgs, mLoader.getPhotoIndex(url))
        }
    }

    fun release() {
        registerObservers(false)
    }

    fun scrollPosition(): Int {
        // Returns the index of the last item, or 0 when the list is empty or no adapter exists.
        val count = if (mAdapter != null) mAdapter!!.itemCount else 0
        return if (count > 0) count - 1 else 0
    }

    fun sendText(text: String?) {
        // Null text is ignored, but an empty string is still sent.
        if (text != null) {
            //发送文本消息
            val message = MessageBuilder.createTextMessage(mUser?.chatId, SessionTypeEnum.P2P, text)
            message.pushPayload = getPushPayload()
            NIMSDK.getMsgService().sendMessage(message, false)
            // The local entity shares the SDK message's uuid, linking it to that message.
            val entity = ChatBuilder.createTextMessage(context, text, message.uuid)
            addEntityForCache(entity)
        }
    }

    /**
     * A null path sends nothing; the duration goes both to the SDK message and to the local
     * entity.
     */
    fun sendVoice(path: String?, duration: Long) {
        if (path != null) {
            val message = MessageBuilder.createAudioMessage(mUser?.chatId, SessionTypeEnum.P2P, File(path),duration)
            message.pushPayload = getPushPayload()
            NIMSDK.getMsgService().sendMessage(message, false)
            val entity = ChatBuilder.createVoiceMessage(context, path, message.uuid, duration)
            addEntityForCache(entity)
        }
    }

    private fun showCommandMessage(data: CustomNotification) {
        // Commands are ignored until the adapter exists; only content that InputHelper.hasCMD
        // accepts is handled.
        if (mAdapter != null) {
            val msg = data.content
            if (InputHelper.hasCMD(msg)) {
                // The typing entry is added only when hasTypingEntry is false; the timer is
                // restarted either way so the entry is removed after its timeout.
                if (!InputHelper.hasTypingEntry(mAdapter!!.data)) {
                    mAdapter!!.addData(InputHelper.cmdEntity)
                    mSendCallback?.onSend()
                }
                createTimer()?.let {
                    it.start()
                }
            }
        }
    }

    private fun startUpFetch() {
        // This guard keeps a second page from being requested while one is still in flight or
        // within 500 ms of binding.
        if (mAdapter?.isUpFetching == true) {
            Log.e("xj", "Warning is isUpFetching")
            return
        }
        Log.w("xj", "startUpFetch")
        mAdapter?.isUpFetching = true
        mLoader.load()
    }

    /**
     * Starts the first history load; later pages come only through startUpFetch.
     */
    fun load() {
        mLoader.load()
    }
}
