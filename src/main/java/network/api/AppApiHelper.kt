package network.api

import android.content.Context
import co.valmera.app.R
import co.valmera.app.data.network.retrofit.RxErrorHandlingCallAdapterFactory
import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Inject
import javax.inject.Singleton

/**
 * ApiService, handed on to Retrofit. The server's base URL is the setting `base_url`
 * (res/values/settings.xml); the system property `valmera.baseUrl` overrides it, which is how
 * runs and tests point the app at the stand-in server on this machine.
 */
@Singleton
class AppApiHelper private constructor(api: ApiService) : ApiService by api {

    @Inject
    constructor(context: Context) : this(create(baseUrl(context)))

    companion object {
        const val BASE_URL_PROPERTY = "valmera.baseUrl"

        fun baseUrl(context: Context): String =
            System.getProperty(BASE_URL_PROPERTY) ?: context.getString(R.string.base_url)

        fun create(baseUrl: String): ApiService {
            val gson = GsonBuilder()
                .create()
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory())
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .build()
                .create(ApiService::class.java)
        }
    }
}
