package velnenix.com.flyy.model;

import nq.a_2;
import nq.c_2;

/**
 * Sharing data for referrals. It has getters only, so values come solely from deserialization.
 */
public class FlyyReferralDetails {

    @a_2
    @c_2("referral_code")
    private String referralCode;

    @a_2
    @c_2("share_message")
    private String shareMessage;

    @a_2
    @c_2("referral_link")
    private String referralLink;

    @a_2
    @c_2("referral_message")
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
