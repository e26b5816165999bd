package co.valmera.app.data.model.hms

class LiveClassOptionsMenu
