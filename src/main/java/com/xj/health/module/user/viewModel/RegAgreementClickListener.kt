/*
 * Click listener that opens the registration agreement web page through AppNavigator.LinkOpener,
 * using the context it was given.
 */
package com.xj.health.module.user.viewModel

import android.content.Context
import android.view.View
import com.xj.health.application.AppNavigator

internal class RegAgreementClickListener(private val context:Context):View.OnClickListener{
    override fun onClick(v: View?) {
        //注册协议
        AppNavigator.LinkOpener.open(
            context, "https://admin.app-portal.example/admin-boot/user-reg.html")
    }

}
