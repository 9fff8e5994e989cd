/*
 * Hands out a Session through getSession; nothing here fixes whether sessions are reused.
 */
package unnamed

interface SessionFactory {
    fun getSession(): Session
}
