package unnamed

// Builds "name{value, value}" from a chain of TaggedHolder(13) links: first a value, second the next link
class DescriptionBuilder(private val name: String, kind: Int) {
    private val head = TaggedHolder(13, 0.toByte())
    @JvmField
    var lastHolder: Any? = head

    override fun toString(): String {
        val sb = StringBuilder(name).append('{')
        var holder = head.second as TaggedHolder?
        var separator = ""
        while (holder != null) {
            sb.append(separator).append(holder.first)
            separator = ", "
            holder = holder.second as TaggedHolder?
        }
        return sb.append('}').toString()
    }
}
