/*
 * Small platform helpers: the app's version name (empty when the package reports none), HTML
 * parsed in legacy mode, and the dialer opened with a number.
 */
package com.xj.health.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.Spanned

object HtmlUtils {
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun fromHtml(html: String): Spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)

    /**
     * 打开拨号界面
     */
    fun dial(context: Context, phone: String) {
        // ACTION_DIAL only fills in the number; the user still places the call.
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }
}
