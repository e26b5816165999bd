/*
 * Stand-in: RxJava 2's PublishSubject under the renamed name and short member that callers use
 * (hv.a, d = create). Every call is handed on to a real io.reactivex.subjects.PublishSubject.
 */
package hv

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class a<T : Any> private constructor(private val subject: PublishSubject<T>) : Subject<T>() {
    companion object {
        @JvmStatic
        fun <T : Any> d(): a<T> = a(PublishSubject.create())
    }

    override fun subscribeActual(observer: Observer<in T>) = subject.subscribe(observer)
    override fun onSubscribe(d: Disposable) = subject.onSubscribe(d)
    override fun onNext(t: T) = subject.onNext(t)
    override fun onError(e: Throwable) = subject.onError(e)
    override fun onComplete() = subject.onComplete()
    override fun hasObservers(): Boolean = subject.hasObservers()
    override fun hasThrowable(): Boolean = subject.hasThrowable()
    override fun hasComplete(): Boolean = subject.hasComplete()
    override fun getThrowable(): Throwable? = subject.throwable
}
