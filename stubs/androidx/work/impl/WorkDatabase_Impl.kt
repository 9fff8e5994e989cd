// Stand-in for androidx.work.impl.WorkDatabase_Impl, Room's generated implementation of WorkDatabase.
package androidx.work.impl

class WorkDatabase_Impl : WorkDatabase()
