package co.valmera.app.data.model.studentprofile.course

class CourseModel
