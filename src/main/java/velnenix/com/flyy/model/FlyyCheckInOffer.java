/*
 * Gson model of one check-in offer: display texts, links and image URLs, the user's streak against
 * the total streak, status flags and a list of milestones. Each field maps one JSON key through
 * @SerializedName and has a plain getter and setter with no checks, so any value the server sends
 * is stored as it is. Keys missing from the JSON leave numbers at 0, booleans at false, and
 * strings and the milestone list at null.
 */
package velnenix.com.flyy.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class FlyyCheckInOffer {

    @SerializedName("id")
    public int id;

    @SerializedName("offer_terms")
    public String offerTerms;

    @SerializedName("description")
    public String description;

    @SerializedName("button_text")
    public String buttonText;

    @SerializedName("deeplink")
    public String deepLink;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("offer_type_title")
    public String offerTypeTitle;

    /**
     * totalStreak and streak are separate values with no bound between them enforced here; e.g.
     * streak 3 and totalStreak 7 are stored exactly as sent.
     */
    @SerializedName("total_streak")
    public int totalStreak;

    @SerializedName("streak")
    public int streak;

    /**
     * Kept as a string, so any numeric meaning has to be parsed by the reader.
     */
    @SerializedName("reward_on_every")
    public String rewardOnEvery;

    @SerializedName("currency_icon_url")
    public String currencyIconUrl;

    /**
     * The field shares the name isLive with its getter, and its setter is setLive; Gson still
     * fills it from the is_live key through the annotation.
     */
    @SerializedName("is_live")
    public boolean isLive;

    @SerializedName("event_id")
    public String eventId;

    @SerializedName("show_banner")
    public boolean showBanner;

    @SerializedName("checked_in")
    public boolean checkedIn;

    /**
     * Null rather than empty when the key is absent, so callers of the getter should check for
     * null before iterating.
     */
    @SerializedName("milestones")
    public ArrayList<FlyyOfferMilestones> flyyOfferMilestonesArrayList;

    public String getButtonText() {
        return buttonText;
    }

    public String getCurrencyIconUrl() {
        return currencyIconUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDescription() {
        return description;
    }

    public String getEventId() {
        return eventId;
    }

    public ArrayList<FlyyOfferMilestones> getFlyyOfferMilestonesArrayList() {
        return flyyOfferMilestonesArrayList;
    }

    public int getId() {
        return id;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public String getOfferTerms() {
        return offerTerms;
    }

    public String getOfferTypeTitle() {
        return offerTypeTitle;
    }

    public String getRewardOnEvery() {
        return rewardOnEvery;
    }

    public int getStreak() {
        return streak;
    }

    public int getTotalStreak() {
        return totalStreak;
    }


    public boolean isCheckedIn() {
        return checkedIn;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }

    public void setCurrencyIconUrl(String currencyIconUrl) {
        this.currencyIconUrl = currencyIconUrl;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public void setEventId(String eventId) {this.eventId = eventId;}

    public void setFlyyOfferMilestonesArrayList(ArrayList<FlyyOfferMilestones> flyyOfferMilestonesArrayList) {
        this.flyyOfferMilestonesArrayList = flyyOfferMilestonesArrayList;
    }

    public void setId(int id) {
        this.id = id;
    }



    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public void setOfferTerms(String offerTerms) {
        this.offerTerms = offerTerms;
    }

    public void setOfferTypeTitle(String offerTypeTitle) {
        this.offerTypeTitle = offerTypeTitle;
    }

    public void setRewardOnEvery(String rewardOnEvery) {
        this.rewardOnEvery = rewardOnEvery;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }

    public void setTotalStreak(int totalStreak) {
        this.totalStreak = totalStreak;
    }
}
