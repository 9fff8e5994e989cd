// Stand-in for androidx.work.impl.WorkDatabase, WorkManager's Room database: an in-memory table of work specs.
package androidx.work.impl

import unnamed.WorkSpecification

abstract class WorkDatabase {
    @JvmField
    val workSpecs = LinkedHashMap<String, WorkSpecification>()
}
