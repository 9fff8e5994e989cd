package unnamed

// Gives a new plain session on each call
class DefaultSessionFactory : SessionFactory {
    override fun getSession(): Session = object : Session {}
}
