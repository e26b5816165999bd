package fa

class CourseFilterResponse
