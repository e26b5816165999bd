package velnenix.com.flyy.model;

import nq.c_2;

/**
 * Check-in response. The offer is read from the "checkin_offer" key.
 */
public class FlyyCheckInDetailsData {
    @c_2("success")
    public boolean success;

    @c_2("checkin_offer")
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
