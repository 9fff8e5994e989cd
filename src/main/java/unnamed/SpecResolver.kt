package unnamed

object SpecResolver {
    // The component that the spec describes
    @JvmStatic
    fun resolve(spec: ComponentSpec): Any? = spec.create()
}
