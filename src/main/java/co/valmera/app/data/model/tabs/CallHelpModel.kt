package co.valmera.app.data.model.tabs

class CallHelpModel
