/*
 * Gson model of a refer-and-earn offer: its id, button text, details text, image and currency icon
 * URLs, currency label, links to terms and FAQs, and its list of events. It sits inside
 * FlyyOffersReferAndEarnResponse.offer, and FlyyOfferResponse lists those under offers. A reader
 * therefore walks offers, then offer, then offerEvents to reach the per-event reward ranges. The
 * accessors pass values through unchanged.
 */
package velnenix.com.flyy.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FlyyOfferReferAndEarnResponse {

    @SerializedName("id")
    public int id;

    @SerializedName("button_text")
    public String buttonText;

    @SerializedName("details")
    public String details;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("currency_icon_url")
    public String currencyIconUrl;

    @SerializedName("currency_label")
    public String currencyLabel;

    @SerializedName("tnc_link")
    public String tncLink;

    @SerializedName("faqs_link")
    public String faqsLink;

    /**
     * Holds FlyyOfferEventsResponse items and is null when the key is absent. The setter stores
     * the given list reference itself, so later changes to that list show here.
     */
    @SerializedName("offer_events")
    public List<FlyyOfferEventsResponse> offerEvents;

    public int getId() {
        return id;
    }
    public String getButtonText() {
        return buttonText;
    }

    public String getCurrencyIconUrl() {
        return currencyIconUrl;
    }

    public String getCurrencyLabel() {
        return currencyLabel;
    }

    public String getDetails() {
        return details;
    }

    public String getFaqsLink() {
        return faqsLink;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<FlyyOfferEventsResponse>getOfferEvents() {
        return offerEvents;
    }

    public String getTncLink() {
        return tncLink;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setCurrencyIconUrl(String currencyIconUrl) {
        this.currencyIconUrl = currencyIconUrl;
    }

    public void setCurrencyLabel(String currencyLabel) {
        this.currencyLabel = currencyLabel;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setFaqsLink(String faqsLink) {
        this.faqsLink = faqsLink;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOfferEvents(List<FlyyOfferEventsResponse> offerEvents) {
        this.offerEvents = offerEvents;
    }

    public void setTncLink(String tncLink) {
        this.tncLink = tncLink;
    }

}
