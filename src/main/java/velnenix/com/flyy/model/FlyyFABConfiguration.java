package velnenix.com.flyy.model;

import nq.a_2;
import nq.c_2;

/**
 * Floating-button settings. All fields are private and reached only through the accessors.
 */
public class FlyyFABConfiguration {

    @a_2
    @c_2("show_to_user")
    private boolean showToUser;

    /**
     * numTimes and numDays are stored as received. Nothing here validates them or gives them a
     * meaning.
     */
    @a_2
    @c_2("num_times")
    private int numTimes;

    @a_2
    @c_2("num_days")
    private int numDays;

    @a_2
    @c_2("icon_url")
    private String iconUrl;

    @a_2
    @c_2("deeplink")
    private String deeplink;

    @a_2
    @c_2("deeplink_type")
    private String deeplinkType;

    @a_2
    @c_2("position")
    private String position;

    /**
     * color and position stay raw strings, so any parsing happens wherever they are used.
     */
    @a_2
    @c_2("color")
    private String color;

    @a_2
    @c_2("size")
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
