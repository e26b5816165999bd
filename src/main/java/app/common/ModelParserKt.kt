/*
 * Turns strings into model objects, either from JSON with a new Gson instance per call or, for
 * deeplink parameters, from a comma-separated list. Every parser logs any exception through
 * AppUtils and returns null instead of throwing, so callers must be ready for a null result.
 */
package app.common

import android.net.Uri
import app.ui.view.AppUtils
import co.valmera.app.data.model.batch.overview.BatchDetailsModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.event.EventModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import com.google.gson.Gson

fun parseDeeplink(str: String?): DeeplinkModel? {
    return try {
        // For a null input Gson returns null without throwing, so a null string also yields a null
        // model.
        Gson().fromJson(str, DeeplinkModel::class.java)
    } catch (e: Exception) {
        AppUtils.logException(e)
        null
    }
}

fun parseEvent(str: String?): EventModel? {
    return try {
        Gson().fromJson(str, EventModel::class.java)
    } catch (e: Exception) {
        AppUtils.logException(e)
        null
    }
}

fun parseLiveCard(str: String?): BatchDetailsModel.LiveCard? {
    return try {
        Gson().fromJson(str, BatchDetailsModel.LiveCard::class.java)
    } catch (e: Exception) {
        AppUtils.logException(e)
        null
    }
}

fun parseContent(str: String?): ContentBaseModel? {
    return try {
        Gson().fromJson(str, ContentBaseModel::class.java)
    } catch (e: Exception) {
        AppUtils.logException(e)
        null
    }
}

/**
 * Parses a comma separated "screen[,paramOne[,paramTwo]]" value.
 */
fun parseDeeplinkParams(str: String?): DeeplinkModel? {
    if (str == null) {
        return null
    }
    return try {
        val split = str.split(",").toTypedArray()
        if (split.size <= 0) {
            return null
        }
        val deeplinkModel = DeeplinkModel()
        when (split.size) {
            1 -> deeplinkModel.screen = split[0]
            2 -> {
                deeplinkModel.screen = split[0]
                // Only the two-part form decodes its parameter with Uri.decode, so "video,a%20b"
                // gives screen "video" and paramOne "a b". In the three-part form both parameters
                // are kept as given.
                deeplinkModel.paramOne = Uri.decode(split[1])
            }
            3 -> {
                deeplinkModel.screen = split[0]
                deeplinkModel.paramOne = split[1]
                deeplinkModel.paramTwo = split[2]
            }
            else -> return null
        }
        deeplinkModel
    } catch (e: Exception) {
        AppUtils.logException(e)
        null
    }
}
