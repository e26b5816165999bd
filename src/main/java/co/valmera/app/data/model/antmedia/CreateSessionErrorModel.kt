package co.valmera.app.data.model.antmedia

/** Why a live session could not be created: the server's message. */
class CreateSessionErrorModel(var message: String? = null, var statusCode: Int? = null)
