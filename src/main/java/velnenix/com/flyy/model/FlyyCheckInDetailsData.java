/*
 * Gson model of a check-in details reply: a success flag plus the offer object read from the
 * checkin_offer key into a FlyyOffers value; absent keys leave false and null.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

public class FlyyCheckInDetailsData {
    @SerializedName("success")
    public boolean success;

    @SerializedName("checkin_offer")
    public FlyyOffers flyyOffers;

    public FlyyOffers getFlyyOffers() {
        return flyyOffers;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setFlyyOffers(FlyyOffers flyyOffers) {
        this.flyyOffers = flyyOffers;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
