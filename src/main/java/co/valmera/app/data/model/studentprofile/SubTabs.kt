package co.valmera.app.data.model.studentprofile

class SubTabs
