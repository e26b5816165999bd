/*
 * Makes Retrofit calls that return an Observable report their failures as RetrofitException. get
 * asks RxJava 2's own factory for an adapter and wraps any it returns in Wrapper. Wrapper keeps
 * that adapter's response type and, in adapt, maps the Observable's error through
 * asRetrofitException. An HttpException becomes an HTTP-kind error carrying the request URL, the
 * response and the Retrofit instance; an IOException becomes a network error; anything else
 * becomes an unexpected one.
 */
package co.valmera.app.data.network.retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/** RxJava 2's call adapter, with each failure handed on as a RetrofitException. */
public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    private final RxJava2CallAdapterFactory original = RxJava2CallAdapterFactory.create();

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // A null means the stock factory does not handle this return type, so this factory
        // declines too and Retrofit tries its next factory.
        CallAdapter<?, ?> wrapped = original.get(returnType, annotations, retrofit);
        if (wrapped == null) return null;
        return new Wrapper<>(retrofit, wrapped);
    }

    private static final class Wrapper<R> implements CallAdapter<R, Object> {
        private final Retrofit retrofit;
        private final CallAdapter<R, ?> wrapped;

        Wrapper(Retrofit retrofit, CallAdapter<R, ?> wrapped) {
            this.retrofit = retrofit;
            this.wrapped = wrapped;
        }

        @Override
        public Type responseType() {
            return wrapped.responseType();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object adapt(Call<R> call) {
            Object adapted = wrapped.adapt(call);
            // Only Observable results get their errors mapped; any other adapted result is
            // returned exactly as the stock adapter built it.
            if (adapted instanceof Observable) {
                return ((Observable<Object>) adapted).onErrorResumeNext(
                        (Throwable t) -> Observable.<Object>error(asRetrofitException(t)));
            }
            return adapted;
        }

        private RetrofitException asRetrofitException(Throwable throwable) {
            // An error that is already a RetrofitException passes through unchanged, so it is
            // never wrapped twice.
            if (throwable instanceof RetrofitException) return (RetrofitException) throwable;
            if (throwable instanceof HttpException) {
                HttpException http = (HttpException) throwable;
                retrofit2.Response<?> response = http.response();
                return RetrofitException.httpError(response.raw().request().url().toString(), response, retrofit);
            }
            if (throwable instanceof IOException) return RetrofitException.networkError((IOException) throwable);
            return RetrofitException.unexpectedError(throwable);
        }
    }
}
