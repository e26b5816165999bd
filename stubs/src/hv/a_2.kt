/* Stand-in: the second renamed name (hv.a_2) under which callers reach RxJava 2's PublishSubject (hv.a). */
package hv

typealias a_2<T> = a<T>
