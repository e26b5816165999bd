/*
 * An Error that keeps the RetrofitException both as its cause and as a property that can be read
 * back without casting.
 */
package app.mvp

import co.valmera.app.data.network.retrofit.RetrofitException

class NetworkErrorWrapper(val retrofitException: RetrofitException?) : Error(retrofitException)
