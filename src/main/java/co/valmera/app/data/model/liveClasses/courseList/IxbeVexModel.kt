package co.valmera.app.data.model.liveClasses.courseList

class IxbeVexModel
