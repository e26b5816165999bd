package co.valmera.app.data.model.antmedia.createSessionRM

class CreateData
