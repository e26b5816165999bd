package co.valmera.app.data.model.antmedia

class TrialLiveClassData
