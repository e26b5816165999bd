package co.valmera.app.ui.tutor.feemanagement.zentelix.schemes

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import zentelix.ZenteLixSchemeAdapter

/**
 * The EMI partner's schemes (the fee structure's "EMI schemes"), as an accordion
 * ([ZenteLixSchemeAdapter]: one scheme open at a time, the first at the start). The DI code gives it
 * its base members only, so it asks the data manager itself.
 */
class ZenteLixSchemesActivity : BaseActivity() {

    private val disposables = CompositeDisposable()
    private val adapter = ZenteLixSchemeAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zentelix_schemes)
        activityComponent.injectZenteLixSchemesActivity(this)
        val list = requireViewById<RecyclerView>(R.id.rv_schemes)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        val dataManager = (application as co.valmera.app.ValmeraApplication).getDataManager()
        disposables.add(
            dataManager.getZenteLixSchemes(dataManager.getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val schemes = it.data ?: arrayListOf()
                    adapter.setSchemes(schemes)
                    requireViewById<TextView>(R.id.tv_schemes_empty).visibility = if (schemes.isEmpty()) View.VISIBLE else View.GONE
                }) {
                    showMessage((it as? RetrofitException)?.errorMessage ?: it.message ?: getString(R.string.emi_schemes_failed))
                }
        )
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
