/*
 * Gson model of the user's referral share data: referral code, share message, referral link and
 * referral message. It has getters and no setters, so the four strings come from deserialization
 * only and stay null when their keys are absent.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyReferralDetails {

    @Expose
    @SerializedName("referral_code")
    private String referralCode;

    @Expose
    @SerializedName("share_message")
    private String shareMessage;

    @Expose
    @SerializedName("referral_link")
    private String referralLink;

    @Expose
    @SerializedName("referral_message")
    private String referralMessage;

    public String getReferralCode() {
        return referralCode;
    }

    public String getReferralLink() {
        return referralLink;
    }

    public String getReferralMessage() {
        return referralMessage;
    }

    public String getShareMessage() {
        return shareMessage;
    }
}
