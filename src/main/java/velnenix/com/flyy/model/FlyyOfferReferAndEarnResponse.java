package velnenix.com.flyy.model;

import java.util.List;

import nq.c_2;

/**
 * One refer-and-earn offer, including its links and a list of events.
 */
public class FlyyOfferReferAndEarnResponse {

    @c_2("id")
    public int id;

    @c_2("button_text")
    public String buttonText;

    @c_2("details")
    public String details;

    @c_2("image_url")
    public String imageUrl;

    @c_2("currency_icon_url")
    public String currencyIconUrl;

    @c_2("currency_label")
    public String currencyLabel;

    @c_2("tnc_link")
    public String tncLink;

    @c_2("faqs_link")
    public String faqsLink;

    /**
     * Each entry holds the reward bounds for one event, and the list may be null.
     */
    @c_2("offer_events")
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
