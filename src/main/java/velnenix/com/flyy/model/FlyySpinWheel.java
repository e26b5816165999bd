package velnenix.com.flyy.model;

import nq.c_2;

/**
 * Spin-wheel response. openWith stays an uninterpreted string, passed through as given.
 */
public class FlyySpinWheel {

    @c_2("success")
    public boolean success;

    @c_2("wheel_url")
    public String wheelURL;

    @c_2("open_with")
    public  String openWith;

    @c_2("message")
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
