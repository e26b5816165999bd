package md

class ApiResponse
