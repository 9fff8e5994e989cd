package unnamed

// The biometric prompt's host: its view model keeps the client's authentication callback.
class BiometricHost {
    @JvmField
    val viewModel = ViewModel()

    class ViewModel {
        @JvmField
        var clientCallback: DefaultAuthenticationCallback? = null
    }
}
