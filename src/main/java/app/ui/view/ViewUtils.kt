/*
 * Collects small view and value helpers, marked @JvmStatic so Java callers can use them as static
 * methods. Most of them are pure checks on nullable server values, ids, text and flags, and each
 * one turns null into a fixed answer. The one piece of shared state is rotationJob. startRotation
 * writes the user's name and contact into a TextView, cancels any earlier job and launches a loop
 * that jumps the view to a random spot over the player every three seconds. The loop runs until
 * stopRotation or the scope's cancellation ends it.
 */
package app.ui.view

import android.app.Activity
import android.content.res.Resources
import android.graphics.Paint
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.util.Patterns
import android.webkit.URLUtil
import android.widget.TextView
import co.valmera.app.ValmeraApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.math.RoundingMode

object ViewUtils {
    fun getStatusBarHeight(resources: Resources): Int {
        val result: Int
        // getIdentifier gives 0 when the platform has no such dimen, so the method then returns 0
        // instead of failing.
        val resourceId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        result = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
        return result
    }

    /**
     * Kept on the singleton so that a later startRotation or stopRotation can cancel the loop
     * launched by an earlier call.
     */
    var rotationJob: Job? = null

    /**
     * The text is set once at start and the loop only moves the view, so a change of user data
     * shows only after another call.
     */
    fun startRotation(activity: Activity, playerView: View, rotationView: TextView, coroutineScope: CoroutineScope) {
        println("Job started")
        rotationView.text = buildStatusText()

        val metrics = DisplayMetrics()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.display?.getRealMetrics(metrics)
        } else {
            @Suppress("DEPRECATION")
            activity.windowManager.defaultDisplay.getMetrics(metrics)
        }

        // Start the rotation coroutine
        if (rotationJob?.isActive == true) {
            rotationJob?.cancel()
        }

        // The loop runs on the scope's dispatcher and switches to Main only for the view work, so
        // the caller's scope decides which thread runs the delays.
        rotationJob = coroutineScope.launch {
            if (!isActive) return@launch // Exit if coroutine is not active

            // The first jump comes 3 s after start, then one comes every 3 s; delay also throws on
            // cancellation, which ends the loop just as the isActive check below does.
            delay(3000)
            while (true) {
                withContext(Dispatchers.Main) {
                    val random = java.util.Random()

                    // Calculate new random X and Y positions
                    var newX = random.nextFloat() * playerView.width
                    var newY = random.nextFloat() * playerView.height

                    // Positions are drawn inside the player's size, then large ones are pulled
                    // back toward the origin: with width 1000 and nextFloat 0.9, x is 900 and
                    // becomes 500, and a y above 600 moves up 200; setDuration(0) makes each move
                    // an instant jump.
                    if (newX > 800)
                        newX -= 400

                    if (newY > 600)
                        newY -= 200

                    // Move textView to new position
                    rotationView
                        .animate()
                        ?.x(newX)
                        ?.y(newY)
                        ?.setDuration(0)
                        ?.start()
                }
                if (!isActive) {
                    break // Exit if coroutine is cancelled
                }
                delay(3000)
            }
        }
    }

    /**
     * Cancels the current loop if there is one; with no job started it does nothing.
     */
    fun stopRotation() {
       rotationJob?.cancel()
    }

    /**
     * Joins the user name and, on the next line, the mobile number when it is non-empty, else the
     * email, all read from the application's data manager.
     */
    fun buildStatusText(): String {
        var result =
            ValmeraApplication.getInstance().getDataManager().getUserName() + if (ValmeraApplication.getInstance().getDataManager().getUserMobile()?.isNotEmpty() == true) {
                "\n" + ValmeraApplication.getInstance().getDataManager().getUserMobile().toString()
            } else {
                "\n" + ValmeraApplication.getInstance().getDataManager().getUserEmail().toString()
            }

        if (result == null)
            result = ""

        return result
    }

    /**
     * Both branches leave the other paint flags untouched; the false branch ends with the strike
     * flag cleared whether or not it was set before.
     */
    fun setStrikeThrough(isStrike: Boolean, textView: TextView) {
        if (isStrike) {
            textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            textView.paintFlags = textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }

    // ---- showing and hiding views ----

    @JvmStatic fun show(view: View) { view.visibility = View.VISIBLE }
    /**
     * hide, hideView, goneView and gone all give GONE, which also removes the view from layout;
     * show, showView and visible all give VISIBLE.
     */
    @JvmStatic fun hide(view: View) { view.visibility = View.GONE }
    @JvmStatic fun showView(view: View) { view.visibility = View.VISIBLE }
    @JvmStatic fun hideView(view: View) { view.visibility = View.GONE }
    @JvmStatic fun goneView(view: View) { view.visibility = View.GONE }
    @JvmStatic fun visible(view: View) { view.visibility = View.VISIBLE }
    @JvmStatic fun gone(view: View) { view.visibility = View.GONE }

    /** true gives VISIBLE; false and null give GONE. */
    @JvmStatic fun toVisibility(show: Boolean?): Int = if (show == true) View.VISIBLE else View.GONE
    /**
     * These three names only forward to toVisibility.
     */
    @JvmStatic fun visibilityOf(show: Boolean?): Int = toVisibility(show)
    @JvmStatic fun visibleIf(show: Boolean?): Int = toVisibility(show)
    @JvmStatic fun visibleOrGone(show: Boolean?): Int = toVisibility(show)

    /** Enables or disables the view and dims it to half opacity while disabled. */
    @JvmStatic fun setEnabledState(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        view.alpha = if (enabled) 1f else 0.5f
    }

    // ---- flags (the server's 1/0 or true/false values) ----

    @JvmStatic fun negate(value: Boolean): Boolean = !value
    @JvmStatic fun isTrue(value: Boolean?): Boolean = value == true
    /**
     * Int flags count only 1 as true, so 2 or -1 give false here and also false from isFalse.
     */
    @JvmStatic fun isTrue(value: Int?): Boolean = value == 1
    /** Only an explicit false / 0 is false; null is neither. */
    @JvmStatic fun isFalse(value: Boolean?): Boolean = value == false
    @JvmStatic fun isFalse(value: Int?): Boolean = value == 0
    @JvmStatic fun asBoolean(value: Boolean?): Boolean = value == true
    @JvmStatic fun asBoolean(value: Int?): Boolean = value == 1
    @JvmStatic fun isEnabled(value: Int?): Boolean = value == 1
    @JvmStatic fun isEnabled(value: Boolean?): Boolean = value == true
    /**
     * Surrounding spaces and case are ignored: " TRUE " and "1" give true, while "yes" or "0" give
     * false.
     */
    @JvmStatic fun isEnabled(value: String?): Boolean =
        value != null && (value.trim() == "1" || value.trim().equals("true", ignoreCase = true))
    @JvmStatic fun isEmailRegistered(exists: Boolean?): Boolean = exists == true
    /**
     * The same rule as isTrue applies for each type: only true or 1 counts as registered.
     */
    @JvmStatic fun isEmailRegistered(exists: Int?): Boolean = exists == 1
    /** true is sent as 1, false and null as 0. */
    @JvmStatic fun toFlag(value: Boolean?): Int = if (value == true) 1 else 0

    // ---- numbers and ids ----

    @JvmStatic fun isEqual(value: Int?, other: Int?): Boolean = value == other
    /**
     * A null value is never greater, so this returns false for it whatever other is.
     */
    @JvmStatic fun isGreaterThan(value: Int?, other: Int): Boolean = value != null && value > other
    @JvmStatic fun isNotNull(value: Any?): Boolean = value != null

    /** Ids are positive: null, 0 and negative ids (-1 is "none") are not valid. */
    @JvmStatic fun isValidId(id: Int?): Boolean = id != null && id > 0
    @JvmStatic fun isValidId(id: Long?): Boolean = id != null && id > 0
    /**
     * A blank id is invalid, a numeric id must be above 0, and a non-numeric one passes: "0" gives
     * false, " 12 " gives true and "abc" gives true.
     */
    @JvmStatic fun isValidId(id: String?): Boolean =
        !id.isNullOrBlank() && (id.trim().toLongOrNull()?.let { it > 0 } ?: true)
    @JvmStatic fun isValid(id: Int?): Boolean = isValidId(id)
    @JvmStatic fun isValid(text: String?): Boolean = !text.isNullOrBlank()
    @JvmStatic fun isInvalid(id: Int?): Boolean = !isValidId(id)

    @JvmStatic fun isValidCount(count: Int?): Boolean = count != null && count > 0
    @JvmStatic fun isInvalidCount(count: Int?): Boolean = !isValidCount(count)
    /**
     * Epoch values of 0 or below count as unset, so any time before 1970 is treated as invalid
     * too.
     */
    @JvmStatic fun isInvalidTime(epoch: Long?): Boolean = epoch == null || epoch <= 0

    /** A page shorter than [pageSize] is the last one. */
    @JvmStatic fun isLastPage(pageSize: Int, loadedCount: Int): Boolean = loadedCount < pageSize

    /** At least [minLength] characters. */
    @JvmStatic fun hasLength(length: Int?, minLength: Int): Boolean = length != null && length >= minLength

    /** Rounds half up to [places] decimals, then keeps the whole part as a Long. */
    @JvmStatic fun roundToLong(value: Double, places: Int): Long =
        BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).toLong()

    /** Camera type 1 is the first spinner entry; every other type is the second. */
    @JvmStatic fun toSpinnerIndex(cameraType: Int): Int = if (cameraType == 1) 0 else 1

    // ---- text ----

    @JvmStatic fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()
    @JvmStatic fun isNotNullOrEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()
    /**
     * After trimming, the literal text null is also rejected, so " null " gives false.
     */
    @JvmStatic fun isValidString(text: String?): Boolean = !text.isNullOrBlank() && text.trim() != "null"
    /**
     * Unlike isNotEmpty and isNotNullOrEmpty, this gives false for whitespace-only text.
     */
    @JvmStatic fun hasText(text: CharSequence?): Boolean = !text.isNullOrBlank()

    /** The id trimmed; null when there is none. */
    @JvmStatic fun formatId(id: String?): String? = id?.trim()?.takeIf { it.isNotEmpty() }

    /**
     * The address is trimmed before matching Android's EMAIL_ADDRESS pattern, so surrounding
     * spaces do not make it fail.
     */
    @JvmStatic fun isValidEmail(email: String?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    /** Submit is allowed only for a well-formed address; an empty field gives false. */
    @JvmStatic fun canSubmitEmail(email: String?): Boolean = isValidEmail(email)

    /** 10 digits, optionally after a +91 / 91 / 0 prefix. */
    @JvmStatic fun isValidPhone(phone: String?): Boolean =
        phone != null && Regex("^(\\+?91|0)?[0-9]{10}$").matches(phone.replace(" ", "").replace("-", ""))

    /** Exactly 10 digits. */
    @JvmStatic fun isValidMobileNumber(mobile: String?): Boolean =
        mobile != null && Regex("^[0-9]{10}$").matches(mobile.trim())

    /**
     * Whitespace-only input is as invalid as null or empty input.
     */
    @JvmStatic fun isValidInput(text: String?): Boolean = !text.isNullOrBlank()

    /**
     * Only http and https URLs pass; other schemes such as ftp or file are rejected.
     */
    @JvmStatic fun isValidUrl(url: String?): Boolean =
        !url.isNullOrBlank() && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))
}
