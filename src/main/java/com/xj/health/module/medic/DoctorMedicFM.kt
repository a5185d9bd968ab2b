/*
 * Shows a web page in an embedded WebView inside the fragment's bound layout. initView applies the
 * shared browser settings from BrowserAct and attaches a progress client and an SSL-error client.
 * initData then loads the address returned by HhTokenStore.getDoctorUrl for the current context.
 * Page progress drives the progress bar and dismisses the empty view's loading state once loading
 * completes.
 */
package com.xj.health.module.medic

import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.XJFragment
import com.xj.health.common.uikit.browser.BrowserAct
import com.xj.health.module.token.HhTokenStore
import com.xj.health.databinding.FmMedicDoctorLayoutBinding

class DoctorMedicFM : XJFragment<FmMedicDoctorLayoutBinding>() {

    companion object {
        fun newInstance() = DoctorMedicFM()
    }

    override fun getLayoutId(): Int {
        return R.layout.fm_medic_doctor_layout
    }

    override fun initData() {
        // Nothing is loaded while the fragment has no context.
        context?.let {
            getBinding()?.webView?.loadUrl(HhTokenStore.getDoctorUrl(it))
        }
    }

    override fun lazyLoadData() {

    }

    override fun initView() {
        BrowserAct.configWebView(getBinding()?.webView)
        getBinding()?.webView?.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                getBinding()?.progressBar?.progress = newProgress
                // At 100 the bar is hidden and a still-showing loading placeholder is dismissed;
                // any lower value, such as 40, keeps the bar visible and updates its position.
                if (newProgress == 100) {
                    if (getBinding()?.emptyView?.isLoading == true) {
                        getBinding()?.emptyView?.hide()
                    }
                    getBinding()?.progressBar?.visibility = View.INVISIBLE
                } else {
                    getBinding()?.progressBar?.visibility = View.VISIBLE
                }
            }

        })
        // Replacing the client customises only SSL errors; other callbacks keep the WebViewClient
        // defaults.
        getBinding()?.webView?.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Refuse pages whose certificate fails validation
                handler.cancel()
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
