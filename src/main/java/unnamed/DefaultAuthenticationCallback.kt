package unnamed

// Authentication callback whose events do nothing; clients override the ones they need.
open class DefaultAuthenticationCallback {
    open fun onAuthenticationSucceeded(result: AuthResult) {}
}
