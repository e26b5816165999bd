package co.valmera.app.data.model.wellenia.StaggeredText

class StaggeredTextBaseResponseModel
