/*
 * A marker interface with no members, used as what SessionFactory returns.
 */
package unnamed

interface Session
