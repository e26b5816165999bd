/*
 * Presenter contract held by QuariVikService, extending the raw MvpPresenter type.
 */
package app.quarivik;

import co.valmera.app.data.model.jwplayer.SubscriberData;
import co.valmera.app.ui.common.jwplayer.updatesubscriberservice.QuariVikService;

import app.mvp.MvpPresenter;

public interface QuariVikView extends MvpPresenter {

    void attachService(QuariVikService service);

    /**
     * Several methods return a boxed Integer, so a caller that unboxes a null result gets a
     * NullPointerException.
     */
    Integer updateSubscriberPhone(String studentId, String numberCountryCode, Long itemCode);

    void handleSubscriberData(SubscriberData data);

    Integer fetchSubscriberStatus(String subscriberId, int itemCode);

    Integer updateSubscriberStatus(String endTime, String startTime, int revertTime);

    void onUpdateFinished();

    Integer fetchSubscriberCount(String currentTime, String contentId, Long startTime, Long itemCode, Long currentTimeMillis);
}
