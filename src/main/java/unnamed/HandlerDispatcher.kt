/*
 * Short alias for kotlinx's Android Handler-backed coroutine dispatcher.
 */
package unnamed

typealias HandlerDispatcher = kotlinx.coroutines.android.HandlerDispatcher
