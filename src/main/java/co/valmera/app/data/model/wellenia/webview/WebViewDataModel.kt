package co.valmera.app.data.model.wellenia.webview

/** The data object of the web view card reply. */
class WebViewDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
