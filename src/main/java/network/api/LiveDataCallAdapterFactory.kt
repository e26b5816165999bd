package network.api

import androidx.lifecycle.LiveData
import f5.ApiResource
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

/** Serves endpoints declared as LiveData<ApiResource<T>>: the call starts when the LiveData gets its first observer. */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {

    /**
     * Retrofit asks each factory in turn, and returning null lets the next factory serve the type,
     * so every other return type is left alone.
     */
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != LiveData::class.java) return null
        val resourceType = getParameterUpperBound(0, returnType as ParameterizedType)
        // Only LiveData<ApiResource<X>> with a parameterized ApiResource is handled; X becomes the
        // body type, e.g. LiveData<ApiResource<User>> gives User.
        if (getRawType(resourceType) != ApiResource::class.java || resourceType !is ParameterizedType) return null
        return Adapter<Any>(getParameterUpperBound(0, resourceType))
    }

    private class Adapter<T>(private val bodyType: Type) : CallAdapter<T, LiveData<ApiResource<T>>> {
        override fun responseType(): Type = bodyType

        override fun adapt(call: Call<T>): LiveData<ApiResource<T>> = object : LiveData<ApiResource<T>>() {
            private val started = AtomicBoolean(false)

            override fun onActive() {
                // onActive runs again whenever observers return, and compareAndSet makes sure the
                // call is enqueued only once.
                if (!started.compareAndSet(false, true)) return
                call.enqueue(object : Callback<T> {
                    override fun onResponse(call: Call<T>, response: Response<T>) {
                        // postValue is used because Retrofit's callbacks may arrive off the main
                        // thread. On an HTTP error the error body's text is used, and the status
                        // message when there is no body.
                        postValue(
                            if (response.isSuccessful) ApiResource(response.code(), response.body(), null)
                            else ApiResource(response.code(), null, response.errorBody()?.string() ?: response.message())
                        )
                    }

                    override fun onFailure(call: Call<T>, t: Throwable) {
                        // A network or conversion failure has no HTTP code, so 0 marks it and the
                        // exception's message becomes the error.
                        postValue(ApiResource(0, null, t.message))
                    }
                })
            }
        }
    }
}
