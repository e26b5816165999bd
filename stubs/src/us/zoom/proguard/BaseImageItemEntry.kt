/*
 * Stand-in for the meeting host's picture card with its layout (renamed us.zoom.proguard.BaseImageItemEntry): layout 1
 * is the older card.
 */
package us.zoom.proguard

import com.bumptech.glide.RequestManager

abstract class BaseImageItemEntry(path: String, imageLoader: RequestManager, val layoutType: Int) : AbstractImageItemEntry(path, imageLoader)
