/*
 * kotlinx.coroutines' Flow under its renamed name (tw.f_2), as the meeting-SDK pieces import it.
 */
package tw

typealias f_2<T> = kotlinx.coroutines.flow.Flow<T>
