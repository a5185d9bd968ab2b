/*
 * Sets up and tears down video calls through the AVChatManager singleton. setting enables RTC and
 * video, applies recording and rendering parameters, attaches a new camera capturer, starts the
 * preview and returns the capturer. close undoes these steps in reverse order and only logs any
 * exception.
 */
package com.xj.health.module.im.avchat.vm

import android.util.Log
import com.netease.nimlib.sdk.avchat.AVChatManager
import com.netease.nimlib.sdk.avchat.model.AVChatParameters
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer
import com.netease.nimlib.sdk.avchat.video.AVChatVideoCapturerFactory
import com.orhanobut.logger.Logger

object AVSetting {

    /**
     * Preview stops first, then video, then RTC, which is the reverse of the order in setting.
     */
    fun close() {
        try {
            AVChatManager.getInstance().stopVideoPreview()
            AVChatManager.getInstance().disableVideo()
            AVChatManager.getInstance().disableRtc()
        } catch (e: Exception) {
            Logger.d(e.toString())
        }
    }

    /**
     * record switches server-side audio and video recording on or off. When it is false, the only
     * difference beyond the parameters is the log line.
     */
    fun setting(record: Boolean): AVChatCameraCapturer {

        if (!record) {
            Log.e("AvChatSetting", "close")
        }

        AVChatManager.getInstance().enableRtc()
        AVChatManager.getInstance().enableVideo()
        videoParameters(record)
        AVChatManager.getInstance().setVideoQualityStrategy(1)

        val capturer = AVChatVideoCapturerFactory.createCameraCapturer(true)

        // The capturer is attached before startVideoPreview so the preview has a source.
        AVChatManager.getInstance().setupVideoCapturer(capturer)

        AVChatManager.getInstance().startVideoPreview()
        return capturer
    }

    /**
     * If building or applying the parameters throws, the error is only logged and setting carries
     * on without them.
     */
    private fun videoParameters(record: Boolean) {
        try {
            val parameters = AVChatParameters()
            parameters.setBoolean(AVChatParameters.KEY_VIDEO_ROTATE_IN_RENDING, false)
            parameters.set(AVChatParameters.KEY_SERVER_AUDIO_RECORD, record)
            // With record false, the record-mode key is left unset.
            if (record) {
                parameters.set(AVChatParameters.KEY_SERVER_RECORD_MODE, 0)
            }
            parameters.set(AVChatParameters.KEY_SERVER_VIDEO_RECORD, record)
            parameters.set(AVChatParameters.KEY_VIDEO_FPS_REPORTED, true)
            AVChatManager.getInstance().setParameters(parameters)
        } catch (e: Exception) {
            Logger.d(e.toString())
        }
    }
}
