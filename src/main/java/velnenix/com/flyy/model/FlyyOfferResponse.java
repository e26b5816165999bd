package velnenix.com.flyy.model;

import java.util.List;

import nq.a_2;
import nq.c_2;

/**
 * Top-level offers response. success is public, while message is private and set only through its
 * setter or deserialization.
 */
public class FlyyOfferResponse {

    @a_2
    @c_2("message")
    private String message;

    @c_2("success")
    public boolean success;

    @c_2("offers")
    public List<FlyyOffersReferAndEarnResponse>offers;

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }

    public List<FlyyOffersReferAndEarnResponse>getOffers() {
        return offers;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOffers(List<FlyyOffersReferAndEarnResponse> offers) {
        this.offers = offers;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
