/*
 * Gson model of the referral summary reply: a success flag, a message, the referral count and the
 * nested share data. The accessors pass values through unchanged.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyReferralFigure {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("referral_count")
    private int referralCount;

    /**
     * Read from the share_data key, whose name differs from the field's, into a
     * FlyyReferralDetails; it is null when the key is absent.
     */
    @Expose
    @SerializedName("share_data")
    private FlyyReferralDetails referralData;

    @Expose
    @SerializedName("message")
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
