package co.valmera.app.data.model.wellenia.Continue

class ContinueBaseResponseModel
