package zalnoria

import com.google.gson.reflect.TypeToken as a_2

/**
 * Carries the generic list type so the id list serialises as a list of integers.
 */
class StudentIdListType : a_2<ArrayList<Int?>>()
