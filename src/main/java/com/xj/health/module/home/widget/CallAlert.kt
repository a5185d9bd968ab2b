/*
 * Shows a bottom-anchored dialog with two buttons that slides up and fades in when shown, and
 * slides down and fades out before it really closes. The companion show() builds it, sets the
 * layout and shows it, in that order. setContentView keeps the inflated view in mContentView,
 * which initUI wires and both animations run on. dismiss() only starts the exit animation; the
 * real close runs after that animation ends, and mIsAnimating makes repeated dismiss calls during
 * it do nothing.
 */
package com.xj.health.module.home.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button
import com.orhanobut.logger.Logger

import com.vichms.health.suffer.R
import com.xj.health.module.token.HhTokenStore

class CallAlert(context: Context?, themeResId: Int) : Dialog(context, themeResId) {

    companion object {
        fun show(context: Context) {
            // The layout must be set before show(), since animateUp needs mContentView; a failing
            // show is logged rather than thrown.
            CallAlert(context, R.style.HHUI_BottomSheet).run {
                setContentView(R.layout.xj_call_alert_layout)
                try {
                    show()
                } catch (e: Exception) {
                    Logger.d(e.localizedMessage)
                }
            }
        }
    }


    private val mAnimationDuration = 200L
    /**
     * True from the exit animation's start until its end; while true, dismiss returns at once.
     */
    private var mIsAnimating = false
    private var mContentView: View? = null

    /**
     * Bypasses the animated dismiss override so the dialog actually closes.
     */
    private fun closeDialog() {
        super.dismiss()
    }

    private fun initUI() {

        mContentView?.findViewById<Button>(R.id.xj_adult)?.setOnClickListener {
            // dismiss only starts the slide-down, so the next screen is started while the dialog
            // is still animating out.
            dismiss()
            HhTokenStore.startAdult(context)
        }
        mContentView?.findViewById<Button>(R.id.xj_child)?.setOnClickListener {
            dismiss()
            HhTokenStore.startChild(context)
        }
    }


    override fun dismiss() {
        if (mIsAnimating) {
            return
        }
        animateDown()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Strips the window decor padding and, with the attributes below, makes the window full
        // width, as tall as its content and pinned to the bottom edge.
        window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = window?.attributes
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams?.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = layoutParams
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }


    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // A second copy of the layout is inflated and set as content, replacing the one set just
        // above, so that mContentView is the view actually on screen and clicks and animations
        // reach it.
        mContentView = LayoutInflater.from(context).inflate(
                layoutResID, null
        )
        mContentView?.let {
            super.setContentView(it)
        }
        initUI()
    }


    override fun show() {
        super.show()
        animateUp()
    }


    private fun animateUp() {
        if (mContentView == null) {
            return
        }
        // Moves from one full own height below its place to its place, e.g. a 300 px tall view
        // starts 300 px lower, while alpha goes from 0 to 1 over 200 ms.
        val translateAnimation: TranslateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
        )
        val alphaAnimation: AlphaAnimation = AlphaAnimation(0f, 1f)
        val alphaTranslateAnimationSet: AnimationSet = AnimationSet(true)
        alphaTranslateAnimationSet.addAnimation(translateAnimation)
        alphaTranslateAnimationSet.addAnimation(alphaAnimation)
        alphaTranslateAnimationSet.interpolator = DecelerateInterpolator()
        alphaTranslateAnimationSet.duration = mAnimationDuration
        // fillAfter keeps the end state so the view does not jump back when the animation ends.
        alphaTranslateAnimationSet.fillAfter = true
        mContentView?.startAnimation(alphaTranslateAnimationSet)
    }

    private fun animateDown() {
        if (mContentView == null) {
            return
        }
        val translateDownAnimation: TranslateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f
        )
        val alphaDownAnimation: AlphaAnimation = AlphaAnimation(1f, 0f)
        val alphaTranslateAnimationSetDown: AnimationSet = AnimationSet(true)
        alphaTranslateAnimationSetDown.addAnimation(translateDownAnimation)
        alphaTranslateAnimationSetDown.addAnimation(alphaDownAnimation)
        alphaTranslateAnimationSetDown.interpolator = DecelerateInterpolator()
        alphaTranslateAnimationSetDown.duration = mAnimationDuration
        alphaTranslateAnimationSetDown.fillAfter = true
        alphaTranslateAnimationSetDown.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                mIsAnimating = true
            }

            override fun onAnimationEnd(animation: Animation) {
                mIsAnimating = false
                // Closing is posted rather than done inside the end callback, so the dialog is
                // torn down after this callback has returned.
                mContentView?.post {
                    try {
                        closeDialog()
                    } catch (e: Exception) {
                        Logger.d(e.toString())
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })
        mContentView?.startAnimation(alphaTranslateAnimationSetDown)
    }
}
