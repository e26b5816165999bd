package co.valmera.app.data.model.studentprofile.Assignment

class AssignmentModel
