package co.valmera.app.ui.common.videostore.batchdetail.settings

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.batchcode.BatchCodeMvpPresenter
import app.batchcode.BatchCodeMvpView
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity

/**
 * Settings of an online batch; here, checking a batch code with the server through the batch-code
 * presenter the DI code gives this screen. The answer shows under the field: the server's message
 * when the code can't be used, else that the code is available.
 */
class OnlineBatchSettingsActivity : BaseActivity(), BatchCodeMvpView {

    lateinit var presenter: BatchCodeMvpPresenter<BatchCodeMvpView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectOnlineBatchSettingsActivity(this)
        setContentView(R.layout.activity_online_batch_settings)
        presenter.attachView(this)
        requireViewById<Button>(R.id.btn_verify_code).setOnClickListener {
            presenter.verifyBatchCode(requireViewById<EditText>(R.id.et_batch_code).text.toString().trim())
        }
    }

    /** A null message means the code was accepted. */
    override fun showErrorMessage(message: String?) {
        requireViewById<TextView>(R.id.tv_code_message).text = message ?: getString(R.string.batch_code_available)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
