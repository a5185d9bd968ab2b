/*
 * Maps bracketed text tags to emoji characters. It turns a tag into a Drawable that paints its
 * emoji as text, for use in spans. Lookups go through the fixed entries list, and an unknown tag
 * gives null.
 */
package com.xj.health.module.im.chatkit.emoji

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * 表情：消息里是文字标记（如 [微笑]），显示为对应的 emoji
 */
object EmojiManager {
    class Entry(val text: String, val emoji: String)

    private val entries = listOf(
        "[微笑]" to "😊", "[大笑]" to "😄", "[偷笑]" to "🤭", "[可爱]" to "🥰", "[得意]" to "😎", "[害羞]" to "😳",
        "[流泪]" to "😢", "[大哭]" to "😭", "[发怒]" to "😠", "[惊讶]" to "😲", "[疑问]" to "🤔", "[睡]" to "😴",
        "[晕]" to "😵", "[再见]" to "👋", "[强]" to "👍", "[弱]" to "👎", "[握手]" to "🤝", "[OK]" to "👌",
        "[胜利]" to "✌", "[抱拳]" to "🙏", "[鼓掌]" to "👏", "[爱心]" to "❤", "[心碎]" to "💔", "[玫瑰]" to "🌹",
        "[药]" to "💊", "[医院]" to "🏥", "[太阳]" to "☀", "[月亮]" to "🌙"
    ).map { Entry(it.first, it.second) }

    @JvmStatic
    fun getDefaultEntries() = ArrayList(entries)

    @JvmStatic
    fun getDrawable(context: Context, text: String): Drawable? =
        entries.firstOrNull { it.text == text }?.let { EmojiDrawable(context, it.emoji) }

    private class EmojiDrawable(context: Context, private val emoji: String) : Drawable() {
        /**
         * 24dp in pixels: at density 3 this is 72.
         */
        private val size = (24 * context.resources.displayMetrics.density).toInt()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

        init {
            // Bounds are set up front so an ImageSpan can size the drawable without the caller
            // setting them.
            setBounds(0, 0, size, size)
        }

        override fun draw(canvas: Canvas) {
            // Text is 80% of the height, with its baseline 20% above the bottom. At 72px that is
            // 57.6px text drawn 14.4px up.
            paint.textSize = bounds.height() * 0.8f
            canvas.drawText(emoji, bounds.exactCenterX(), bounds.bottom - bounds.height() * 0.2f, paint)
        }

        override fun getIntrinsicWidth() = size

        override fun getIntrinsicHeight() = size

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }
}
