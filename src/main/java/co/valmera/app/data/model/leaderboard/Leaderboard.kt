package co.valmera.app.data.model.leaderboard

class Leaderboard
