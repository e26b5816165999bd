package velnenix.com.flyy.model;

import nq.a_2;
import nq.c_2;

/**
 * Referral summary. The sharing details arrive under the "share_data" key.
 */
public class FlyyReferralFigure {

    @a_2
    @c_2("success")
    private boolean success;

    @a_2
    @c_2("referral_count")
    private int referralCount;

    /**
     * Can be null when the response carries no share_data, so callers must check before using it.
     */
    @a_2
    @c_2("share_data")
    private FlyyReferralDetails referralData;

    @a_2
    @c_2("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public int getReferralCount() {
        return referralCount;
    }

    public FlyyReferralDetails getReferralData() {
        return referralData;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReferralCount(int referralCount) {
        this.referralCount = referralCount;
    }

    public void setReferralData(FlyyReferralDetails referralData) {
        this.referralData = referralData;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
