/* Stand-in: the second renamed name (mu.a) under which callers reach RxJava 2's CompositeDisposable. */
package mu

typealias a = a_2
