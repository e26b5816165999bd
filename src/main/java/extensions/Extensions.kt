package extensions

import android.util.Patterns
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation

/*
 * Small Kotlin helpers shared by the screens: visibility from flags, the server's 0/1 flags read
 * as booleans, id/text/index validity checks and simple input checks.
 *
 * Flag rule used throughout: the server sends flags as Int 0/1 (sometimes as Boolean or as the
 * strings "1"/"true"); only 1 / true / "1" / "true" count as set, anything else (null included)
 * counts as not set.
 */

// ---- visibility ----

/** true gives VISIBLE; false and null give GONE. */
fun Boolean?.toVisibility(): Int = if (this == true) View.VISIBLE else View.GONE

/** Same mapping as [toVisibility], for callers holding a Boolean that may be null. */
fun Boolean?.toVisibilityNullable(): Int = toVisibility()

/** Same mapping as [toVisibility]. */
fun Boolean?.visibilityOf(): Int = toVisibility()

/** VISIBLE when [condition] holds, GONE otherwise. */
fun visibleIf(condition: Boolean?): Int = condition.toVisibility()

/** VISIBLE when [visible] holds, GONE otherwise. */
fun visibility(visible: Boolean?): Int = visible.toVisibility()

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/** Shakes the view sideways (used to draw the eye to an error message). */
fun View.shakeView() {
    val shake = TranslateAnimation(0f, 10f * resources.displayMetrics.density, 0f, 0f)
    shake.duration = 500
    shake.interpolator = CycleInterpolator(4f)
    startAnimation(shake)
}

// ---- flags ----

private fun flagOf(value: String?): Boolean =
    value != null && (value.trim() == "1" || value.trim().equals("true", ignoreCase = true))

fun Boolean?.orFalse(): Boolean = this ?: false

/** A 0/1 flag as a Boolean: only 1 is true, null is false. */
fun Int?.orFalse(): Boolean = this == 1

fun Boolean?.isTrue(): Boolean = this == true
fun Int?.isTrue(): Boolean = this == 1
fun String?.isTrue(): Boolean = flagOf(this)
@JvmName("isTrueValue")
fun isTrue(value: Boolean?): Boolean = value == true
@JvmName("isTrueInt")
fun isTrue(value: Int?): Boolean = value == 1

/** Only an explicit false / 0 is false; null is neither true nor false. */
fun Boolean?.isFalse(): Boolean = this == false
fun Int?.isFalse(): Boolean = this == 0

fun Boolean?.isCheckTrue(): Boolean = this == true
fun Int?.isCheckTrue(): Boolean = this == 1
fun String?.isCheckTrue(): Boolean = flagOf(this)

fun Int?.toBoolean(): Boolean = this == 1
fun Int?.asBoolean(): Boolean = this == 1
fun Boolean?.asBoolean(): Boolean = this == true
fun String?.asBoolean(): Boolean = flagOf(this)
fun intToBoolean(value: Int?): Boolean = value == 1

fun Boolean.toInt(): Int = if (this) 1 else 0

/** The 0/1 selection flag of picker rows. */
fun Int?.isSelected(): Boolean = this == 1
fun Int?.isNotSelected(): Boolean = this != 1

/** A flag read from an Int setting (1 = set). */
val Int?.isFlagSet: Boolean get() = this == 1

/** A flag passed as an intent string extra: "1" or "true" is set. */
fun isFlagSet(value: String?): Boolean = flagOf(value)

fun isOneTimeFlag(value: Int?): Boolean = value == 1

/** Update type 1 is the required (forced) update; other types are optional. */
fun Int?.isUpdateRequired(): Boolean = this == 1

/** Poll answer correctness: 1 correct, 0 wrong, null not attempted. */
fun Int?.isCorrectAnswer(): Boolean = this == 1
fun Int?.isWrongAnswer(): Boolean = this == 0

// ---- numbers, ids, indexes ----

infix fun Int?.isGreaterThan(other: Int): Boolean = this != null && this > other
fun Int?.isEqual(other: Int?): Boolean = this == other

/** Ids are positive: null, 0 and negative ids (-1 is "none") are invalid. */
@JvmName("isValidIdValue")
fun isValidId(id: Int?): Boolean = id != null && id > 0
@JvmName("isValidLongValue")
fun isValidId(id: Long?): Boolean = id != null && id > 0
@JvmName("isValidIdText")
fun isValidId(id: String?): Boolean = id.isValidId()
fun Int?.isValidId(): Boolean = isValidId(this)
fun Long?.isValidId(): Boolean = isValidId(this)
fun String?.isValidId(): Boolean = !isNullOrBlank() && (toLongOrNull()?.let { it > 0 } ?: true)
fun isInvalidId(id: Int?): Boolean = !isValidId(id)

fun Int?.isPositive(): Boolean = this != null && this > 0
fun Int.isNegative(): Boolean = this < 0

/** true when [index] is a position inside a list of this size. */
fun Int.isValidIndex(index: Int): Boolean = index in 0 until this
fun Int.isIndexValid(index: Int): Boolean = isValidIndex(index)

// ---- presence ----

fun Any?.isNull(): Boolean = this == null

/** Valid: a present object; for an Int a positive value; for text a non-blank string. */
fun Any?.isValid(): Boolean = this != null
fun Int?.isValid(): Boolean = this != null && this > 0
fun String?.isValid(): Boolean = !isNullOrBlank()

fun String?.hasValue(): Boolean = !isNullOrEmpty()
fun Int?.hasValue(): Boolean = this != null
@JvmName("hasValueText")
fun hasValue(value: String?): Boolean = value.hasValue()

fun String?.hasText(): Boolean = !isNullOrBlank()
@JvmName("hasTextValue")
fun hasText(value: String?): Boolean = value.hasText()

fun String?.isNotNullAndNotEmpty(): Boolean = !isNullOrEmpty()
fun String?.isNotNullAndEmpty(): Boolean = !isNullOrEmpty()
fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

/** A text value that is present (not null, not blank). */
fun String?.isBlack(): Boolean = !isNullOrBlank()

/** Text that holds something besides spaces. */
fun String?.isValidText(): Boolean = !isNullOrBlank()

// ---- input checks ----

fun CharSequence?.isNumeric(): Boolean = !isNullOrEmpty() && all { it.isDigit() }

/** The login field's mode value: present and not blank. */
fun String?.isModeInput(): Boolean = !isNullOrBlank()

/** 7 to 15 digits, optionally led by '+'. */
fun String.isMobileNumber(): Boolean = Regex("^\\+?[0-9]{7,15}$").matches(trim())

fun String?.isValidEmail(): Boolean =
    !isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(trim()).matches()

/** Checks against the organisation's [validator]; without one, 10 digits are required. */
fun String?.isValidMobile(validator: Regex?): Boolean {
    if (isNullOrBlank()) return false
    return (validator ?: Regex("^[0-9]{10}$")).matches(trim())
}

@JvmName("isNotNullOrEmptyValue")
fun isNotNullOrEmpty(value: String?): Boolean = !value.isNullOrEmpty()

fun isNotZero(value: Int?): Boolean = value != null && value != 0

/** The org settings' creditsExhausted flag: 1 when the SMS/email credits are used up. */
fun isCreditExhausted(flag: Int?): Boolean = flag == 1

/** Logs this caught exception with its stack trace. */
fun Throwable.logException() {
    android.util.Log.e("logException", message ?: javaClass.name, this)
}
