/*
 * Gson model of a spin-the-wheel reply: a success flag, the wheel URL, an open_with string and a
 * message. The URL and open_with are raw strings with no parsing here, and every field stays false
 * or null when its key is absent.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

public class FlyySpinWheel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("wheel_url")
    public String wheelURL;

    @SerializedName("open_with")
    public  String openWith;

    @SerializedName("message")
    public String message;

    public String getMessage() {
        return message;
    }

    public String getOpenWith() {
        return openWith;
    }

    public String getWheelURL() {
        return wheelURL;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOpenWith(String openWith) {
        this.openWith = openWith;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setWheelURL(String wheelURL) {
        this.wheelURL = wheelURL;
    }
}
