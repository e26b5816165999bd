/*
 * Gson model of the offers list reply: a success flag, a message and a list of named
 * refer-and-earn offers. Only message carries @Expose, so a Gson instance set to skip unannotated
 * fields would fill message alone.
 */
package velnenix.com.flyy.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyOfferResponse {

    @Expose
    @SerializedName("message")
    private String message;

    @SerializedName("success")
    public boolean success;

    @SerializedName("offers")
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
