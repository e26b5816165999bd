package co.valmera.app.ui.common.jwplayer.updatesubscriberservice;

import android.content.Context;
import android.os.Bundle;

import app.mvp.BaseAuthPresenter;
import app.quarivik.QuariVikView;
import app.subscriber.QuariVikUtility;
import co.valmera.app.data.model.jwplayer.SubscriberData;
import co.valmera.app.data.network.retrofit.RetrofitException;
import data.DataManager;
import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Inject;
import scheduler.SchedulerProvider;

/**
 * The subscriber update service's presenter: sends a content's watch activity kept on the device
 * ({@link #handleSubscriberData}) off the main thread through {@link QuariVikUtility} (success clears
 * what was kept, a refused sign-in is renewed and the send made again, another failure keeps it for
 * the home's next sync), then tells the service it is done ({@link #onUpdateFinished}).
 * Built by app.quarivik.QuariVikPresenterFactory, which sets {@link #context} after construction.
 */
public class QuariVikPresenter extends BaseAuthPresenter implements QuariVikView {
    /** Set by app.quarivik.QuariVikContextInjector: the service itself. */
    public Context context;

    private QuariVikService service;
    private SubscriberData sending;
    private final QuariVikUtility utility;

    @Inject
    public QuariVikPresenter(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
        utility = new QuariVikUtility(dataManager);
    }

    @Override
    public void attachService(QuariVikService service) {
        this.service = service;
    }

    @Override
    public void handleSubscriberData(SubscriberData data) {
        sending = data;
        getCompositeDisposable().add(Completable.fromAction(() -> utility.persist(data, listener))
                .subscribeOn(getSchedulerProvider().io())
                .subscribe(() -> { }, error -> onUpdateFinished()));
    }

    @Override
    public void onUpdateFinished() {
        if (service != null) service.stopSelf();
    }

    // No caller in the tree asks for these result codes; the service's work is handleSubscriberData.
    @Override
    public Integer updateSubscriberPhone(String studentId, String numberCountryCode, Long itemCode) {
        return null;
    }

    @Override
    public Integer fetchSubscriberStatus(String subscriberId, int itemCode) {
        return null;
    }

    @Override
    public Integer updateSubscriberStatus(String endTime, String startTime, int revertTime) {
        return null;
    }

    @Override
    public Integer fetchSubscriberCount(String currentTime, String contentId, Long startTime, Long itemCode, Long currentTimeMillis) {
        return null;
    }

    /** How QuariVikUtility.persist ended: either way the send is over; a renewed sign-in sends it again. */
    private final QuariVikUtility.Listener listener = new QuariVikUtility.Listener() {
        @Override
        public Success getSuccess() {
            return isSuccess -> onUpdateFinished();
        }

        @Override
        public Callback createApiCallback() {
            return new Callback() {
                @Override
                public void onApiSuccess(String apiTag) {
                    onApiResult(null, apiTag);
                }

                @Override
                public void onApiError(RetrofitException error) {
                }
            };
        }

        @Override
        public void handleApiResult(Bundle result, String apiTag) {
            if (QuariVikUtility.API_UPDATE_SUBSCRIBER.equals(apiTag) && sending != null) handleSubscriberData(sending);
        }

        @Override
        public void onApiResult(Bundle result, String apiTag) {
            handleApiResult(result, apiTag);
        }
    };
}
