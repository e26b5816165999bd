package co.valmera.app.data.model.chatV2.filters

class AppDownloads
