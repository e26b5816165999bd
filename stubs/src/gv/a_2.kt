/* Stand-in: the second renamed name (gv.a_2) under which callers reach RxJava 2's Schedulers (gv.a, b = io). */
package gv

typealias a_2 = a
