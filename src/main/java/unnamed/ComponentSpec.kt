package unnamed

// Describes a component by how to make it
fun interface ComponentSpec {
    fun create(): Any?
}
