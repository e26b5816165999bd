package velnenix.com.flyy.model;

import nq.c_2;

/**
 * Wraps an offer together with its name under the keys "offer" and "name".
 */
public class FlyyOffersReferAndEarnResponse {

    @c_2("offer")
    public FlyyOfferReferAndEarnResponse offer;

    @c_2("name")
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
