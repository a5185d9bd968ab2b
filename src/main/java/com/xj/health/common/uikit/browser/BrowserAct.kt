/*
 * Shows the address from the "url" intent extra in a WebView, with a progress bar, the page title
 * as the activity title, and back and close controls. onCreate binds the layout, applies the
 * configWebView settings, installs the chrome and client callbacks, and then startInit loads the
 * address. Any address that URLUtil rejects, whether it is the first one or a link followed from a
 * page, is parsed as an intent URI and handed to another app instead. Back navigation steps
 * through the WebView history before the activity finishes.
 */
package com.xj.health.common.uikit.browser

import android.annotation.SuppressLint
import android.content.Intent
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import com.xj.health.databinding.ActivityBrowserLayoutBinding
import com.orhanobut.logger.Logger
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.XJActivity
import java.net.URISyntaxException

class BrowserAct:XJActivity() {
    //视图
    private var mBinding: ActivityBrowserLayoutBinding? = null
    //访问失败的 Url
    private var mFailUrl : String ? = null
    //开始初始化
    private fun startInit(){
        // onReceivedTitle replaces this placeholder once the page reports its own title.
        title = "加载中..."
        loadUrl()
        // Only onProgressChanged hides the bar again, when progress reaches 100.
        mBinding?.progressBar?.visibility = View.VISIBLE
    }

    //配置菜单
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.xj_close, menu)
        return super.onCreateOptionsMenu(menu)
    }

    //菜单点击事件 回退 / 关闭
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {

            android.R.id.home -> {
                // The toolbar home button steps back one page in the WebView history and finishes
                // only when there is no history left, which matches onBackPressed.
                if(mBinding?.webView != null && mBinding?.webView?.canGoBack() == true){
                    mBinding?.webView?.goBack()
                }else{
                    finish()
                }
                true
            }


            // Close ignores the page history and finishes at once.
            R.id.close -> {
                finish()
                true
            }
            else -> {
                // Returning false lets other handlers process items not handled here.
                false
            }
        }
    }

    //点击了返回按钮
    override fun onBackPressed() {
        if(mBinding?.webView != null && mBinding?.webView?.canGoBack() == true){
            mBinding?.webView?.goBack()
        }else{
            super.onBackPressed()
        }
    }

    //回收 web 资源
    override fun onDestroy() {
        super.onDestroy()
        // This runs after super.onDestroy, so the WebView must not be used after this point.
        mBinding?.webView?.destroy()
    }

    //添加 web 回调
    private fun addWebCallback(){
        mBinding?.webView?.webChromeClient = object:WebChromeClient(){
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                mBinding?.progressBar?.progress = newProgress
                if(newProgress == 100){
                    // The empty view is hidden only while it reports isLoading, so any other state
                    // it shows stays visible.
                    if(mBinding?.emptyView?.isLoading == true){
                        mBinding?.emptyView?.hide()
                    }
                    mBinding?.progressBar?.visibility = View.INVISIBLE
                }else{
                    mBinding?.progressBar?.visibility = View.VISIBLE
                }
            }
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                this@BrowserAct.title = title
            }
        }
        mBinding?.webView?.webViewClient = object:WebViewClient(){
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                Logger.d("onReceivedError")
                // The failing address is kept before reLoad is called.
                mFailUrl = failingUrl
                reLoad()
            }
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // On an SSL error the load is cancelled instead of continuing.
                handler.cancel()
            }
            override fun shouldOverrideUrlLoading(view: WebView,url:String): Boolean {
                Logger.d("url --->$url")
                // Returning true stops the WebView from loading an address URLUtil rejects,
                // whether or not the hand-off succeeds; valid addresses return false so the
                // WebView loads them itself.
                if(!URLUtil.isValidUrl(url)){
                   try {
                       startThirdActivity(url)
                   }catch(e:Exception){
                       Logger.d(e.toString())
                   }
                }else{
                    return false
                }
                return true
            }
        }
    }
    private fun reLoad(){

    }
    //加载 url
    private fun loadUrl(){
        // A missing or empty extra loads nothing.
        val dstUrl = intent.getStringExtra("url")
        if(!TextUtils.isEmpty(dstUrl)){
            if(URLUtil.isValidUrl(dstUrl)){
                mBinding?.webView?.loadUrl(dstUrl)
            }else{
                try {
                    startThirdActivity(dstUrl)
                }catch(e:Exception){
                    // The message can be null, in which case an empty string is logged.
                    Logger.d(e.message?:"")
                }
            }
        }
    }
    //启动第三方应用
    @Throws(URISyntaxException::class)
    private fun startThirdActivity(url:String) {
        // Throws URISyntaxException for a malformed address, and startActivity can throw if no app
        // matches; callers catch both.
        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // Clearing the component and the selector, and adding BROWSABLE, stops the URI from naming
        // an exact target and limits it to activities that accept browsable links.
        intent.component = null
        intent.selector = null
        startActivity(intent)
    }

    //创建成功
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_browser_layout)
        initActionBar(mBinding?.toolbarLayout?.toolbar)
        configWebView(mBinding?.webView)
        addWebCallback()
        startInit()
    }

    companion object{
        //配置 web
        @SuppressLint("SetJavaScriptEnabled")
        fun configWebView(view:WebView?){
            // A null view is left untouched.
            if(view == null) return
            val webSettings = view.settings
            webSettings.setAppCacheEnabled(false)
            // With the app cache off and LOAD_NO_CACHE set, pages are fetched from the network
            // instead of the cache.
            webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
            webSettings.javaScriptEnabled = true
            webSettings.loadWithOverviewMode = true
            webSettings.useWideViewPort = true
            webSettings.domStorageEnabled = true
            webSettings.databaseEnabled = true
            webSettings.setSupportZoom(true)
            webSettings.useWideViewPort = true
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                // Mixed content mode exists only from API 21; this setting blocks http resources
                // inside https pages.
                webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            // Pages loaded from file URLs cannot use scripts to reach other files or other
            // origins.
            view.settings.allowUniversalAccessFromFileURLs = false
            view.settings.allowFileAccessFromFileURLs = false
        }
    }
}
