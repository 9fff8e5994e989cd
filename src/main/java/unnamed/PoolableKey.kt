/*
 * obtain and recycle share one ArrayDeque, guarded by synchronized on it. The pool keeps at most
 * 20 keys, and any key recycled beyond that is dropped.
 */
package unnamed

import java.util.ArrayDeque

// A pool key compared by value; obtain reuses keys that recycle handed back
class PoolableKey private constructor() {
    private var value: Any? = null

    fun recycle() {
        synchronized(pool) {
            if (pool.size < 20) pool.offer(this)
        }
    }

    override fun equals(other: Any?) = other is PoolableKey && other.value == value

    /**
     * A null value hashes to 0, which matches equals treating two null-valued keys as equal.
     */
    override fun hashCode() = value.hashCode()

    override fun toString() = value.toString()

    companion object {
        private val pool = ArrayDeque<PoolableKey>()

        @JvmStatic
        fun obtain(value: Any?): PoolableKey {
            val key = synchronized(pool) { pool.poll() } ?: PoolableKey()
            key.value = value
            return key
        }
    }
}
