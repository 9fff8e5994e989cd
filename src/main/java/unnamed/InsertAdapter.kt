package unnamed

import androidx.work.impl.WorkDatabase

// Room insert adapter of one entity kind of the work database.
class InsertAdapter(@JvmField val database: WorkDatabase, @JvmField val entityKind: Int)
