/*
 * Gson model holding two counts: live offers and offers the user took part in. It has no setters,
 * so the values come only from deserialization and default to 0.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyOffersCount {

    @Expose
    @SerializedName("live_offers_count")
    private int liveOffersCount;

    @Expose
    @SerializedName("participated_offers_count")
    private int participatedOffersCount;

    public int getLiveOffersCount() {
        return liveOffersCount;
    }

    public int getParticipatedOffersCount() {
        return participatedOffersCount;
    }
}
