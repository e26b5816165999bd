package co.valmera.app.data.model.grow.videos

class SceneElement
