/*
 * Alias for a java.util.concurrent Future of any value type.
 */
package unnamed

typealias ObservableFuture = java.util.concurrent.Future<*>
