/*
 * Carries the generic list-of-Int type that Gson needs to serialise the student id list in
 * buildRequest.
 */
package zalnoria

import com.google.gson.reflect.TypeToken

class StudentIdListType : TypeToken<ArrayList<Int?>>()
