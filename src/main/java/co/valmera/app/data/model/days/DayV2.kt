package co.valmera.app.data.model.days

class DayV2
