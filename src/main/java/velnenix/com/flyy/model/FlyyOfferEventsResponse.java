/*
 * Gson model of one event inside a refer-and-earn offer: its id and name, whether the referee is
 * rewarded, and minimum and maximum rewards for both the referrer and the referee. Fields are
 * public and mapped by @SerializedName; the accessors pass values through without checks.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

public class FlyyOfferEventsResponse {

    /**
     * The id is a string here, unlike the int id of the enclosing offer.
     */
    @SerializedName("id")
    public String id;

    @SerializedName("reward_referee")
    public boolean rewardReferee;

    /**
     * No ordering between each min and its max is enforced; values are stored as sent, and absent
     * keys give 0.
     */
    @SerializedName("min_reward_referrer")
    public int minRewardReferrer;

    @SerializedName("max_reward_referrer")
    public int maxRewardReferrer;

    @SerializedName("min_reward_referee")
    public int minRewardReferee;

    @SerializedName("max_reward_referee")
    public int maxRewardReferee;

    @SerializedName("name")
    public String name;

    public String getId() {
        return id;
    }

    public int getMaxRewardReferee() {
        return maxRewardReferee;
    }

    public int getMaxRewardReferrer() {
        return maxRewardReferrer;
    }

    public int getMinRewardReferee() {
        return minRewardReferee;
    }

    public int getMinRewardReferrer() {
        return minRewardReferrer;
    }

    public String getName() {
        return name;
    }

    /**
     * A boolean getter named with get rather than is.
     */
    public boolean getRewardReferee() {
        return rewardReferee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxRewardReferee(int maxRewardReferee) {
        this.maxRewardReferee = maxRewardReferee;
    }

    public void setMaxRewardReferrer(int maxRewardReferrer) {
        this.maxRewardReferrer = maxRewardReferrer;
    }

    public void setMinRewardReferee(int minRewardReferee) {
        this.minRewardReferee = minRewardReferee;
    }

    public void setMinRewardReferrer(int minRewardReferrer) {
        this.minRewardReferrer = minRewardReferrer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRewardReferee(boolean rewardReferee) {
        this.rewardReferee = rewardReferee;
    }
}
