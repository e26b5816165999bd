/*
 * kotlinx.coroutines' MutableStateFlow under its renamed name (tw.j0_2), as the meeting-SDK pieces import it.
 */
package tw

typealias j0_2<T> = kotlinx.coroutines.flow.MutableStateFlow<T>
