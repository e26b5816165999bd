package co.valmera.app.data.model.editProfile

class VerifyEmailResponseModel
