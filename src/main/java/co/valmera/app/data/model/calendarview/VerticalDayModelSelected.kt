package co.valmera.app.data.model.calendarview

class VerticalDayModelSelected
