package velnenix.com.flyy.model;

import nq.a_2;
import nq.c_2;

/**
 * Counts only, and read-only: the class has no setters.
 */
public class FlyyOffersCount {

    @a_2
    @c_2("live_offers_count")
    private int liveOffersCount;

    @a_2
    @c_2("participated_offers_count")
    private int participatedOffersCount;

    public int getLiveOffersCount() {
        return liveOffersCount;
    }

    public int getParticipatedOffersCount() {
        return participatedOffersCount;
    }
}
