/*
 * Gson model of the floating button settings: whether to show it to the user, the num_times and
 * num_days counts, its icon URL, deep link and link type, and its position, color and size. All
 * nine fields are private and carry @Expose, so they are mapped even by a Gson instance that skips
 * unannotated fields. The getters and setters pass values through unchanged.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyFABConfiguration {

    @Expose
    @SerializedName("show_to_user")
    private boolean showToUser;

    @Expose
    @SerializedName("num_times")
    private int numTimes;

    @Expose
    @SerializedName("num_days")
    private int numDays;

    @Expose
    @SerializedName("icon_url")
    private String iconUrl;

    @Expose
    @SerializedName("deeplink")
    private String deeplink;

    @Expose
    @SerializedName("deeplink_type")
    private String deeplinkType;

    @Expose
    @SerializedName("position")
    private String position;

    /**
     * Color and position are kept as raw strings and nothing here parses or validates them, so a
     * reader parsing them receives whatever text the server sent.
     */
    @Expose
    @SerializedName("color")
    private String color;

    /**
     * A bare int with no unit attached in this class; an absent key gives 0.
     */
    @Expose
    @SerializedName("size")
    private int size;

    public String getColor() {
        return color;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getDeeplinkType() {
        return deeplinkType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getNumDays() {
        return numDays;
    }

    public int getNumTimes() {
        return numTimes;
    }

    public String getPosition() {
        return position;
    }

    public int getSize() {
        return size;
    }

    public boolean isShowToUser() {
        return showToUser;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setDeeplinkType(String deeplinkType) {
        this.deeplinkType = deeplinkType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setNumDays(int numDays) {
        this.numDays = numDays;
    }

    public void setNumTimes(int numTimes) {
        this.numTimes = numTimes;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setShowToUser(boolean showToUser) {
        this.showToUser = showToUser;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
