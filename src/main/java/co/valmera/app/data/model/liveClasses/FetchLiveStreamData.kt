/*
 * Carries a single nullable credits count from the live stream reply.
 */
package co.valmera.app.data.model.liveClasses

class FetchLiveStreamData(@com.google.gson.annotations.SerializedName("credits") var credits: Long? = null)
