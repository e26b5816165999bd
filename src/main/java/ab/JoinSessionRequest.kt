package ab

class JoinSessionRequest
