package co.valmera.app.data.model.utm

class UtmModel
