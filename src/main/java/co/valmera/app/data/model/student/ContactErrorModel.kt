package co.valmera.app.data.model.student

class ContactErrorModel
