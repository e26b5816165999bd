/*
 * Gson wrapper that pairs a name with one refer-and-earn offer. FlyyOfferResponse holds a list of
 * these, and each offer's events sit one level further down.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

public class FlyyOffersReferAndEarnResponse {

    @SerializedName("offer")
    public FlyyOfferReferAndEarnResponse offer;

    @SerializedName("name")
    public String name;

    public String getName() {
        return name;
    }

    public FlyyOfferReferAndEarnResponse getOffer() {
        return offer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffer(FlyyOfferReferAndEarnResponse offer) {
        this.offer = offer;
    }
}
