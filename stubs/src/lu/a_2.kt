/* Stand-in: the second renamed name (lu.a_2) under which callers reach RxAndroid's AndroidSchedulers (lu.a, a = mainThread). */
package lu

typealias a_2 = a
