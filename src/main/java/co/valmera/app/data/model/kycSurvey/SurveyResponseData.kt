package co.valmera.app.data.model.kycSurvey

class SurveyResponseData
