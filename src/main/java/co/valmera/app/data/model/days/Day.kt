package co.valmera.app.data.model.days

class Day
