/*
 * Plays one fixed remote video with standard media controls. onCreate sets up the layout and
 * toolbar, then links a MediaController and the VideoView to each other, sets the source, starts
 * playback and shows the controls briefly. The companion start method opens the screen from a
 * given context.
 */
package com.xj.health.module.order.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.databinding.DataBindingUtil
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.XJActivity
import com.xj.health.databinding.ActivityQaVideoLayoutBinding
import java.util.concurrent.TimeUnit

class QaVideoAct : XJActivity(){
    private fun initVideoView(videoView:VideoView){
        val controller = MediaController(this)
        videoView.setMediaController(controller)
        controller.setMediaPlayer(videoView)
        videoView.setVideoURI(Uri.parse("https://media.example/video/android-demo.mp4"))
        videoView.start()
        // show takes milliseconds, so the controls stay visible for 5000 ms.
        controller.show(TimeUnit.SECONDS.toMillis(5).toInt())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding:ActivityQaVideoLayoutBinding = DataBindingUtil.setContentView(this,R.layout.activity_qa_video_layout)
        initActionBar(binding.titleBar.toolbar)
        initVideoView(binding.videoView)
    }
    companion object{
        fun start(context:Context){
            context.startActivity(Intent(context,QaVideoAct::class.java))
        }
    }
}
