package co.valmera.app.data.model.hms.joinHMSSession

class Data
