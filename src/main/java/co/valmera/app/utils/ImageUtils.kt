package co.valmera.app.utils

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.WeakHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Image and colour helpers for list rows and cards.
 *
 * Images are loaded with plain Android: the placeholder is shown at once; a local path, file:// or
 * content:// image is decoded in place; an http(s) image is fetched on a small background pool,
 * decoded with BitmapFactory and set on the main thread, unless the view was given another image
 * meanwhile (recycled rows). A failed load leaves the placeholder.
 *
 * Colours arrive from the server as "#RRGGBB" / "#AARRGGBB" strings; a missing or malformed one
 * falls back to the default the caller gives.
 */
object ImageUtils {

    private val loader: ExecutorService by lazy { Executors.newFixedThreadPool(3) }
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /** The last source asked for each view; a result for an older source is dropped. */
    private val pending = WeakHashMap<View, String>()

    // ---- sizes and colours ----

    /** Density-independent pixels to whole pixels at the device's density. */
    @JvmStatic
    fun dpToPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).toInt()

    @JvmStatic
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /** The colour of [hex], or [default] when it is missing or malformed. */
    @JvmStatic
    fun parseColor(hex: String?, default: Int): Int {
        if (hex.isNullOrBlank()) return default
        return try {
            Color.parseColor(hex.trim())
        } catch (e: IllegalArgumentException) {
            default
        }
    }

    @JvmStatic
    fun setTextColor(view: TextView, colorHex: String?, defaultColor: Int) {
        view.setTextColor(parseColor(colorHex, defaultColor))
    }

    @JvmStatic
    fun setTextColor(view: TextView, colorHex: String?, defaultHex: String) {
        view.setTextColor(parseColor(colorHex, parseColor(defaultHex, Color.BLACK)))
    }

    /** Text colour [colorHex] for a view that may carry a coloured label; falls back to [defaultColor]. */
    @JvmStatic
    fun applyColor(view: TextView, colorHex: String?, defaultColor: Int) = setTextColor(view, colorHex, defaultColor)

    /** [selectedHex] while the view is selected or pressed, [normalHex] otherwise. */
    @JvmStatic
    fun setTextColors(view: TextView, normalHex: String, selectedHex: String) {
        val normal = parseColor(normalHex, Color.BLACK)
        val selected = parseColor(selectedHex, normal)
        view.setTextColor(
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf()
                ),
                intArrayOf(selected, selected, normal)
            )
        )
    }

    /** Tints [drawable] (mutated, so other users of the same resource keep theirs). */
    @JvmStatic
    fun setDrawableColor(drawable: Drawable?, color: Int) {
        drawable?.mutate()?.let { DrawableCompat.setTint(it, color) }
    }

    /** Tints [drawable] with [colorHex] (or [defaultHex]) and makes it [view]'s background. */
    @JvmStatic
    fun setDrawableColor(drawable: Drawable, view: View, colorHex: String?, defaultHex: String) {
        val tinted = drawable.mutate()
        DrawableCompat.setTint(tinted, parseColor(colorHex, parseColor(defaultHex, Color.TRANSPARENT)))
        view.background = tinted
    }

    /** Tints [drawable] with [colorHex] (or [defaultColor]) and makes it [view]'s background. */
    @JvmStatic
    fun setBackground(drawable: Drawable, view: View, colorHex: String?, defaultColor: Int) {
        val tinted = drawable.mutate()
        DrawableCompat.setTint(tinted, parseColor(colorHex, defaultColor))
        view.background = tinted
    }

    @JvmStatic
    fun setBackgroundTint(drawable: Drawable?, color: Int) = setDrawableColor(drawable, color)

    /** The content's source type as the API stores it (a string). */
    @JvmStatic
    fun toSourceType(value: Any?): String? = value?.toString()

    // ---- name placeholders ----

    /** A circle in [colorHex] holding the first letters of [name] ("Asha Rao" gives "AR"). */
    @JvmStatic
    fun getNameDrawable(name: String?, colorHex: String?): Drawable =
        InitialsDrawable(initialsOf(name), parseColor(colorHex, Color.parseColor("#1E88F5")))

    /** Up to two capital initials: the first letters of the first two words; "" for no name. */
    @JvmStatic
    fun initialsOf(name: String?): String =
        name.orEmpty().trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.take(2)
            .joinToString("") { it.substring(0, 1).uppercase() }

    private class InitialsDrawable(private val text: String, color: Int) : Drawable() {
        private val circle = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        private val letters = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = Color.WHITE
            textAlign = Paint.Align.CENTER
        }

        override fun draw(canvas: Canvas) {
            val b = bounds
            val r = minOf(b.width(), b.height()) / 2f
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r, circle)
            letters.textSize = r * 0.8f
            val y = b.exactCenterY() - (letters.descent() + letters.ascent()) / 2
            canvas.drawText(text, b.exactCenterX(), y, letters)
        }

        override fun setAlpha(alpha: Int) {
            circle.alpha = alpha
            letters.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            circle.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    private class CircleBitmapDrawable(bitmap: Bitmap) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        private val bitmapWidth = bitmap.width
        private val bitmapHeight = bitmap.height

        override fun draw(canvas: Canvas) {
            val b = bounds
            val scale = maxOf(b.width() / bitmapWidth.toFloat(), b.height() / bitmapHeight.toFloat())
            val m = android.graphics.Matrix()
            m.setScale(scale, scale)
            m.postTranslate(
                b.left + (b.width() - bitmapWidth * scale) / 2,
                b.top + (b.height() - bitmapHeight * scale) / 2
            )
            paint.shader.setLocalMatrix(m)
            canvas.drawOval(RectF(b), paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        override fun getIntrinsicWidth(): Int = minOf(bitmapWidth, bitmapHeight)
        override fun getIntrinsicHeight(): Int = minOf(bitmapWidth, bitmapHeight)

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    // ---- loading ----

    /**
     * Shows [url] in [view]. [placeholder] is shown first and stays on failure: a Drawable, a
     * drawable resource id, or a person's name (shown as initials); null leaves the view empty.
     */
    @JvmStatic
    @JvmOverloads
    fun loadImage(view: ImageView, url: String?, placeholder: Any? = null) {
        load(view, url, placeholderDrawable(view.context, placeholder), circular = false)
    }

    /** A person's picture, round, with their initials until (or unless) it loads. */
    @JvmStatic
    fun loadCircularImage(view: ImageView, url: String?, name: String?) {
        load(view, url, getNameDrawable(name, null), circular = true)
    }

    @JvmStatic
    fun loadAvatar(view: ImageView, url: String?, name: String?) = loadCircularImage(view, url, name)

    @JvmStatic
    fun loadUserImage(view: ImageView?, url: String?, name: String?) { if (view != null) loadCircularImage(view, url, name) }

    @JvmStatic
    fun loadProfileImage(view: ImageView, url: String?, name: String?) = loadCircularImage(view, url, name)

    @JvmStatic
    fun setProfileImage(view: ImageView, url: String?, name: String?) = loadCircularImage(view, url, name)

    @JvmStatic
    fun loadImageWithName(view: ImageView, url: String?, name: String?) = loadCircularImage(view, url, name)

    /** [url]'s picture as [view]'s background; the background is left as it is on failure. */
    @JvmStatic
    fun setBackgroundImage(view: View, url: String?) {
        if (url.isNullOrBlank()) return
        fetch(view, url) { bitmap -> view.background = BitmapDrawable(view.resources, bitmap) }
    }

    private fun placeholderDrawable(context: Context, placeholder: Any?): Drawable? = when (placeholder) {
        is Drawable -> placeholder
        is Int -> if (placeholder != 0) ContextCompat.getDrawable(context, placeholder) else null
        is String -> getNameDrawable(placeholder, null)
        else -> null
    }

    private fun load(view: ImageView, url: String?, placeholder: Drawable?, circular: Boolean) {
        view.setImageDrawable(placeholder)
        if (url.isNullOrBlank()) {
            synchronized(pending) { pending.remove(view) }
            return
        }
        fetch(view, url) { bitmap ->
            if (circular) view.setImageDrawable(CircleBitmapDrawable(bitmap))
            else view.setImageBitmap(bitmap)
        }
    }

    private fun fetch(view: View, url: String, onLoaded: (Bitmap) -> Unit) {
        synchronized(pending) { pending[view] = url }
        val deliver = { bitmap: Bitmap? ->
            val current = synchronized(pending) { pending[view] }
            if (bitmap != null && current == url) {
                synchronized(pending) { pending.remove(view) }
                onLoaded(bitmap)
            }
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            loader.execute {
                val bitmap = download(url)
                mainHandler.post { deliver(bitmap) }
            }
        } else {
            deliver(decodeLocal(view.context, url))
        }
    }

    private fun decodeLocal(context: Context, source: String): Bitmap? = try {
        when {
            source.startsWith("content://") || source.startsWith("android.resource://") ->
                context.contentResolver.openInputStream(Uri.parse(source))?.use { BitmapFactory.decodeStream(it) }
            source.startsWith("file://") -> BitmapFactory.decodeFile(Uri.parse(source).path)
            File(source).isFile -> BitmapFactory.decodeFile(source)
            else -> null
        }
    } catch (e: Exception) {
        null
    }

    private fun download(url: String): Bitmap? {
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            connection.instanceFollowRedirects = true
            if (connection.responseCode !in 200..299) null
            else connection.inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        } finally {
            connection?.disconnect()
        }
    }
}
