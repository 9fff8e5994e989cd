package unnamed

// Tokens by generational id; callers hold their own lock around every call.
class WorkTokenStore {
    @JvmField
    val tokens = HashMap<GenerationalWorkId, WorkToken>()

    // The token for id, made on first use
    fun tokenFor(id: GenerationalWorkId): WorkToken = tokens.getOrPut(id) { WorkToken(id) }

    fun removeToken(id: GenerationalWorkId): WorkToken? = tokens.remove(id)

    // Removes the tokens of every generation of the work spec
    fun removeTokensFor(workSpecId: String): List<WorkToken> {
        val removed = tokens.filterKeys { it.workSpecId == workSpecId }
        tokens.keys.removeAll(removed.keys)
        return removed.values.toList()
    }
}
