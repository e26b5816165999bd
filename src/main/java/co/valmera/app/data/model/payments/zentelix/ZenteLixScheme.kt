package co.valmera.app.data.model.payments.zentelix

class ZenteLixScheme
