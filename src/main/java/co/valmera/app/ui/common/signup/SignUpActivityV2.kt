package co.valmera.app.ui.common.signup

import co.valmera.app.ui.base.BaseActivity

/**
 * Shell of the sign-up screen that the login opens for a user who has not signed up; the sign-up
 * job fills it.
 */
class SignUpActivityV2 : BaseActivity()
