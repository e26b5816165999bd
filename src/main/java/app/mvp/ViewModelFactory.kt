/*
 * Builds ViewModels from an injected map of classes to Providers. It matches the requested class
 * exactly or else by subtype, and it throws when nothing matches.
 */
package app.mvp

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class ViewModelFactory @Inject constructor(private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Logs the whole map at verbose level on every call.
        Log.v(ViewModelFactory::class.java.simpleName, "Received Map: \n ${creators.entries}")
        var creator: Provider<out ViewModel>? = creators[modelClass]
        if (creator == null) {

            // Fall back to the first registered class that is a subtype of the requested one
            for ((key, value) in creators) {
                // For example, asking for ViewModel itself matches whichever entry the map yields
                // first, since every key is a subtype of it.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }

        if (creator == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }

        // A ClassCastException from the provider passes through unchanged. Any other exception
        // comes out wrapped in a RuntimeException.
        try {
            @Suppress("UNCHECKED_CAST")
            return creator.get() as T
        } catch (e: ClassCastException) {
            throw e
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

    }
}
