package co.valmera.app.data.model.cms.question

class QuestionOption
