package co.valmera.app.data.model.credit

class RechargeSmsData
