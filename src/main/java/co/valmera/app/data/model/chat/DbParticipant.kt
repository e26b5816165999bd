package co.valmera.app.data.model.chat

class DbParticipant
