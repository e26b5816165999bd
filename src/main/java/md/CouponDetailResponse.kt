package md

class CouponDetailResponse
