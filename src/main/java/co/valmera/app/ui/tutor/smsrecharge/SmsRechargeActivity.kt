package co.valmera.app.ui.tutor.smsrecharge

import co.valmera.app.ui.base.BaseActivity

/**
 * The SMS and live-class recharge screen, opened by the live-class sheet with the extra "live".
 * An empty registered shell until its own job (buying credits) fills it.
 */
class SmsRechargeActivity : BaseActivity()
