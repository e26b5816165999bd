/* Stand-in: RxJava 2's Flowable under the renamed name (ju.u_2) that the offline store's DAO returns its lists as. */
package ju

typealias u_2<T> = io.reactivex.Flowable<T>
