package co.valmera.app.data.model.gradingSetting

class GradingSetting
