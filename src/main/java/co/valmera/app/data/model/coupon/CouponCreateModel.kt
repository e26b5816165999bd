/*
 * Declares CouponCreateModel with no members, so it holds no data.
 */
package co.valmera.app.data.model.coupon

class CouponCreateModel
