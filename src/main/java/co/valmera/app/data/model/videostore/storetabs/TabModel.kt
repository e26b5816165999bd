package co.valmera.app.data.model.videostore.storetabs

class TabModel
