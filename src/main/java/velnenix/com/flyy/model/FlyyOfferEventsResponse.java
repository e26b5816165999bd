package velnenix.com.flyy.model;

import nq.c_2;

/**
 * Reward ranges of one offer event, for the referrer and for the referee.
 */
public class FlyyOfferEventsResponse {

    @c_2("id")
    public String id;

    @c_2("reward_referee")
    public boolean rewardReferee;

    /**
     * No check here keeps min at or below max. The values are kept exactly as sent.
     */
    @c_2("min_reward_referrer")
    public int minRewardReferrer;

    @c_2("max_reward_referrer")
    public int maxRewardReferrer;

    @c_2("min_reward_referee")
    public int minRewardReferee;

    @c_2("max_reward_referee")
    public int maxRewardReferee;

    @c_2("name")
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
