/* Stand-in: RxJava 2's Disposable under the renamed name that callers use (mu.b). */
package mu

typealias b = io.reactivex.disposables.Disposable
