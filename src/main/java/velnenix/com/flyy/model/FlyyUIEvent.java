/*
 * Describes one UI action event. Each constructor takes the action name plus a campaign, wallet or
 * reference detail, and stamps the current FlyyLauncher.defaultUserId and the creation time.
 * getUiEventData turns the event into a JSON string, and sendCallback passes the event object to
 * FlyyLauncher.callback when callbacks are enabled. The user id is read when the event is built,
 * so a later change to defaultUserId does not affect events that already exist.
 */
package velnenix.com.flyy.model;

import android.util.Log;

import java.util.Calendar;

import org.json.JSONObject;

import velnenix.com.flyy.FlyyLauncher;

public class FlyyUIEvent {
    public Integer campaignID;
    public String actionEventName;
    public String userID;
    public String walletLabel;
    public String refNumber;
    public Integer offerValue;
    public long createdAt;
    public Integer walletType;
    public String campaignName;

    public FlyyUIEvent(Integer campaignID, String campaignName, String actionEventName) {
        this.campaignID = campaignID;
        this.campaignName = campaignName;
        this.userID = FlyyLauncher.defaultUserId;
        this.actionEventName = actionEventName;
        // createdAt is milliseconds since the epoch from the device clock, the same value
        // System.currentTimeMillis gives at that moment.
        this.createdAt = Calendar.getInstance().getTimeInMillis();
    }

    public FlyyUIEvent(Integer campaignID,  String actionEventName) {
        this.campaignID = campaignID;
        this.userID = FlyyLauncher.defaultUserId;
        this.actionEventName = actionEventName;
        this.createdAt = Calendar.getInstance().getTimeInMillis();
    }

    public FlyyUIEvent(String actionEventName) {
        this.userID = FlyyLauncher.defaultUserId;
        this.actionEventName = actionEventName;
        this.createdAt = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Alongside the (Integer, String) overload, a literal null as the first argument is ambiguous
     * at compile time, so callers need a cast to choose one.
     */
    public FlyyUIEvent(String walletName, String actionEventName) {
        this.walletLabel = walletName;
        this.userID = FlyyLauncher.defaultUserId;
        this.actionEventName = actionEventName;
        this.walletLabel = walletName;
        this.createdAt = Calendar.getInstance().getTimeInMillis();
    }

    public FlyyUIEvent(String refNumber, String actionEventName, Integer offerValue) {
        this.refNumber = refNumber;
        this.offerValue = offerValue;
        this.userID = FlyyLauncher.defaultUserId;
        this.actionEventName = actionEventName;
        this.createdAt = Calendar.getInstance().getTimeInMillis();
    }


    public String getActionEventName() {
        return actionEventName;
    }
    public Integer getCampaignID() {
        return campaignID;
    }

    public String getCampaignName(){
        return campaignName;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public Integer getOfferValue() {
        return offerValue;
    }

    public String getRefNumber() {
        return refNumber;
    }

    /**
     * Writes seven keys. JSONObject.put with a null value removes the key, so fields never set are
     * left out of the string rather than written as null; campaign_name, for example, is missing
     * for every constructor but the first. created_at always appears.
     */
    public String getUiEventData() {
        JSONObject json = null;
        try {
            // Here we convert Java Object to JSON
            json = new JSONObject();
            json.put("user_id", this.userID);
            json.put("campaign_name",this.campaignName);
            json.put("action_event_name",this.actionEventName);
            json.put("wallet_label",this.walletLabel);
            json.put("campaign_id",this.campaignID);
            json.put("wallet_type",this.walletType);
            json.put("created_at",this.createdAt);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String getUserID() {
        return userID;
    }

    public String getWalletLabel() {
        return walletLabel;
    }

    public Integer getWalletType() {
        return walletType;
    }

    public void printData() {
        Log.d("data123", "printData: "+actionEventName+":"+campaignID+":"+campaignName+":"+userID+":"+walletLabel+":"+walletType+":"+createdAt);
    }

    /**
     * Does nothing unless callbackEnabled is true and a callback is set; the event itself is
     * passed to the callback's method a.
     */
    public void sendCallback(){
        if(FlyyLauncher.callbackEnabled){
            if(FlyyLauncher.callback!=null){
                FlyyLauncher.callback.a(FlyyUIEvent.this);
            }
        }
    }
}
