/*
 * Shows a bottom-sheet dialog in which the user picks a start and an end time on two WheelTime
 * views and gets back both values joined by a hyphen. The companion show() builds the dialog, sets
 * its layout and shows it. setContentView inflates the layout, keeps it in mContentView and then
 * calls initUI to wire the buttons and find the two wheels. Showing slides the content up. Any
 * dismiss first plays a slide-down animation and only then really closes the dialog through
 * closeDialog, while mIsAnimating blocks repeated dismiss calls.
 */
package com.xj.health.common.uikit.time

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button

import androidx.annotation.LayoutRes

import com.orhanobut.logger.Logger
import com.vichms.health.suffer.R

class MultiTimePicker constructor(
    context: Context,
    themeResId: Int
) : Dialog(context, themeResId) {

    companion object {
        /**
         * The callback runs only when the OK button is pressed, not on cancel or outside-touch
         * dismissal.
         */
        fun show(context: Context, callback: (String) -> Unit) {
            val picker = MultiTimePicker(context, R.style.HHUI_BottomSheet)
            picker.mCallback = callback
            picker.setContentView(R.layout.wg_multi_time_picker)

            try {
                // An exception thrown by show() is logged and swallowed, so the caller is not told
                // that the dialog did not appear.
                picker.show()
            } catch (e: Exception) {
                Logger.d(e.localizedMessage, *arrayOfNulls(0))
            }
        }
    }

    /** contentView */
    private var mContentView: View? = null

    private var mStart: WheelTime? = null
    private var mEnd: WheelTime? = null

    /**
     * Set by show() before setContentView, so it is already in place when initUI attaches the OK
     * listener.
     */
    var mCallback: ((String) -> Unit)? = null

    /**
     * True from the start to the end of the exit animation; dismiss() checks it.
     */
    private var mIsAnimating = false
    private val mAnimationDuration: Long = 200

    private fun initUI() {

        mContentView?.findViewById<Button>(R.id.xj_cancel_btn)?.apply {
            setOnClickListener {
                dismiss()
            }
        }

        mContentView?.findViewById<Button>(R.id.xj_ok_btn)?.apply {
            setOnClickListener {
                // A missing wheel contributes an empty part, so with both wheels missing the
                // callback receives just "-".
                val selectDate = "${mStart?.time?: ""}-${mEnd?.time?: ""}"
                Logger.d("get Select time ---->${selectDate}")
                mCallback?.invoke(selectDate)
                dismiss()
            }
        }

        // Looked up in mContentView, so these are the wheels of the view tree that is installed
        // and animated.
        mStart = mContentView?.findViewById(R.id.start)
        mEnd = mContentView?.findViewById(R.id.end)

    }

    /**
     * 设置style和添加各View属性
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing the decor padding lets the sheet reach the screen edges at MATCH_PARENT width.
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        super.setContentView(layoutResID)
        // The copy inflated here replaces the first one, so mContentView is the tree actually on
        // screen.
        mContentView = LayoutInflater.from(context).inflate(layoutResID, null)
        mContentView?.let {
            super.setContentView(it)
        }
        initUI()

    }

    /**
     * show
     */
    override fun show() {
        super.show()
        animateUp()
    }

    override fun dismiss() {
        // Repeated dismiss calls during the exit animation return here without starting it again.
        if (mIsAnimating) return
        animateDown()
    }

    // region 动画
    /**
     * animateUp
     */
    private fun animateUp() {
        if (mContentView == null) return
        // Moves in Y from one own height below its final spot (1f) to its laid-out place (0f)
        // while fading in.
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            1f,
            Animation.RELATIVE_TO_SELF,
            0f
        )
        val alphaAnimation = AlphaAnimation(0f, 1f)
        val set = AnimationSet(true)
        set.addAnimation(translateAnimation)
        set.addAnimation(alphaAnimation)
        set.interpolator = DecelerateInterpolator()
        set.duration = mAnimationDuration
        // fillAfter keeps the end state after the animation finishes.
        set.fillAfter = true
        mContentView?.startAnimation(set)
    }

    /**
     * animateDown
     */
    private fun animateDown() {
        if (mContentView == null) return
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            1f
        )
        val alphaAnimation = AlphaAnimation(1f, 0f)
        val set = AnimationSet(true)
        set.addAnimation(translateAnimation)
        set.addAnimation(alphaAnimation)
        set.interpolator = DecelerateInterpolator()
        set.duration = mAnimationDuration
        set.fillAfter = true
        set.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                mIsAnimating = false
                // post defers the real close until after this animation callback returns.
                mContentView?.post {
                    try {
                        closeDialog()
                    }catch (e: Exception){
                        Logger.d(e.toString())
                    }
                }
            }

            override fun onAnimationStart(animation: Animation) {
                mIsAnimating = true
            }

        })
        mContentView?.startAnimation(set)
    }
    // endregion

    /**
     * 关闭对话框
     */
    private fun closeDialog() {
        // Calls Dialog.dismiss directly, which skips the overridden dismiss and its animation.
        super.dismiss()
    }

}
