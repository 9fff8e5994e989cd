package unnamed

// One key's values in TaggedHolder kind 10's circular list; a new entry links to itself
class LinkedEntry(key: PoolableKey?) {
    // Unset only on the list head, which has no key
    lateinit var key: PoolableKey

    @JvmField
    var values: MutableList<Any?>? = null

    @JvmField
    var prev: LinkedEntry = this

    @JvmField
    var next: LinkedEntry = this

    init {
        if (key != null) this.key = key
    }
}
