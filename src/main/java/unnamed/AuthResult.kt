package unnamed

// The outcome of a successful biometric authentication.
class AuthResult(@JvmField val authenticationType: Int)
