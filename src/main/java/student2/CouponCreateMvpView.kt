package student2

import app.mvp.MvpView

/** The screen a coupon-creation presenter ([CouponCreateView]) is bound to. */
interface CouponCreateMvpView : MvpView
