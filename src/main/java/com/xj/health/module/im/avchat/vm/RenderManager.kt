/*
 * Keeps one local and one remote NIM video renderer and places each in a LinearLayout container
 * looked up from a caller's view. Call bindRenderView before either show method; otherwise the
 * containers stay null and the renderer is registered but never attached. Each show method
 * registers its renderer with AVChatManager and then moves it into its container. The local
 * renderer is marked as a media overlay so it draws above the remote one, and any failure is only
 * logged.
 */
package com.xj.health.module.im.avchat.vm

import android.content.Context
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.netease.nimlib.sdk.avchat.AVChatManager
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer
import com.orhanobut.logger.Logger
import com.vichms.health.suffer.R

/**
 * 功能描述:视频渲染管理
 */
class RenderManager(context: Context) {

    //远端
    private var mRemoteRenderParent: LinearLayout? = null
    /**
     * This renderer is created once and reused, so calling showRemoteRender again registers the
     * same view and re-parents it.
     */
    private var mRemoteRender = AVChatSurfaceViewRenderer(context)

    //本地
    private var mLocalRenderParent: LinearLayout? = null
    private var mLocalRender = AVChatSurfaceViewRenderer(context)

    //添加绘制的控件
    private fun addRenderToView(renderView: SurfaceView?, parent: LinearLayout?, zOrder: Boolean) {
        if (renderView == null) {
            return
        }
        // 先移除自己
        if (renderView.parent != null) {
            (renderView.parent as? ViewGroup)?.removeView(renderView)
        }
        // 然后添加
        parent?.addView(renderView)
        // 设置层级并显示
        renderView.setZOrderMediaOverlay(zOrder)
        // The container is shown only after the renderer is attached. With a null parent, nothing
        // is added or shown, but the z-order is still set.
        parent?.visibility = View.VISIBLE
    }


    // 绑定渲染控件
    fun bindRenderView(parentView: View?): RenderManager {

        // If parentView is null or lacks these ids, the fields stay null and the show calls skip
        // attaching.
        mLocalRenderParent = parentView?.findViewById(R.id.xj_local_preview)
        mRemoteRenderParent = parentView?.findViewById(R.id.large_size_preview)

        // Returns this so that a show call can be chained after binding.
        return this
    }

    fun showLocalRender() {
        try {
            // The renderer is registered with the SDK before it is attached, and an exception from
            // either step is caught and logged.
            AVChatManager.getInstance().setupLocalVideoRender(mLocalRender, false, 2)
            addRenderToView(mLocalRender, mLocalRenderParent, true)
        } catch (e: Exception) {
            Logger.d(e.message ?: "")
        }
    }

    fun showRemoteRender(account: String) {
        try {
            // The account chooses which remote user's stream is drawn into the shared remote
            // renderer.
            AVChatManager.getInstance().setupRemoteVideoRender(account, mRemoteRender, false, 1)
            addRenderToView(mRemoteRender, mRemoteRenderParent, false)
        } catch (e: Exception) {
            Logger.d(e.message ?: "")
        }
    }
}
