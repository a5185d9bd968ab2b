/*
 * Copies a PDF from the launch intent's data Uri through PdfFileStore or LocalPdf. It then either
 * closes at once or shows the launch screen. When the activity was only brought to the front of an
 * existing task, it finishes immediately. Otherwise it marks the main task as launching,
 * initialises ActivityHelper and opens LoginAct after a delay. If a user is logged in, it also
 * refreshes their stored info.
 */
package com.xj.health.module

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.galmenix.android.sdk.HHDoctor
import com.orhanobut.logger.Logger
import com.vichms.health.suffer.R
import com.xj.health.common.pdf.LocalPdf
import com.xj.health.common.pdf.PdfFileStore
import com.xj.health.common.uikit.ActivityHelper
import com.xj.health.module.user.LoginAct
import com.xj.health.module.user.data.UserStore
import com.xj.health.module.user.data.UserInfoData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LauncherAct : AppCompatActivity() {
    /**
     * A non-empty path from PdfFileStore.copy goes to LocalPdf.refresh; a null or empty path makes
     * LocalPdf copy straight from the Uri instead.
     */
    private fun scanPdf(uri:Uri){
        val path = PdfFileStore.copy(this,uri)
        Logger.d("get pdf path ---->$path")
        if (!TextUtils.isEmpty(path)){
            LocalPdf(this).refresh(path!!)
        } else {
            LocalPdf(this).copy(this,uri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before the brought-to-front check, so an incoming Uri is handled even when
        // this instance finishes right away.
        intent.data?.let {
            Logger.d(it.toString())
            scanPdf(it)
        }

        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0 ) {
            finish()
            return
        } else {
            HHDoctor.setMainTaskLaunching(true)
        }
        setContentView(R.layout.activity_launcher_layout)
        ActivityHelper.init(this)
        userMain()
    }

    private fun userMain(){
        // After 1000 ms LoginAct starts on the main thread, and 500 ms later this activity
        // finishes, so the launch screen lasts about 1.5 s.
        GlobalScope.launch {
            delay(1000)
            GlobalScope.launch(Dispatchers.Main){
                startActivity(Intent(this@LauncherAct, LoginAct::class.java))
            }
            delay(500)
            GlobalScope.launch(Dispatchers.Main){
                finish()
            }
        }
        // This runs at once, alongside the delayed coroutine, not after it.
        if( UserStore.isLoggedIn(this)){
            UserInfoData(this).refresh()
        }
    }
}
