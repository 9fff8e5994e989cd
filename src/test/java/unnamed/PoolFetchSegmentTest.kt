/*
 * Covers four helpers: a pool grouped by PoolableKey, result delivery from DataFetcher requests to
 * a SourceLoader, reading a file into a SegmentBuffer through FileInputSource, and context-bound
 * instance providers. Each test builds its objects fresh. It then checks their printed state, the
 * callback log or object identity.
 */
package unnamed

import java.io.File
import java.io.FileInputStream
import kotlin.random.Random
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PoolFetchSegmentTest {
    @Test
    fun groupedPoolPopsFrontAndEvictsFromTail() {
        val pool = TaggedHolder(10, 0)
        for ((k, v) in listOf("a" to 1, "a" to 2, "b" to 3)) pool.addValue(PoolableKey.obtain(k), v)
        // Two values go under "a" and one under "b", so the printout shows a with count 2 and b
        // with count 1.
        assertEquals("GroupedLinkedMap( {a:2}, {b:1} )", pool.toString())
        assertEquals(3, pool.popValue(PoolableKey.obtain("b")))
        // Popping b moves its group to the front even though it is now empty.
        assertEquals("GroupedLinkedMap( {b:0}, {a:2} )", pool.toString())
        // Evictions take from the tail group a, newest value first, giving 2 then 1. The third
        // finds only the empty b and returns null, and the empty groups are then gone from the
        // printout.
        assertEquals(listOf(2, 1, null), List(3) { pool.evictLeastRecent() })
        assertEquals("GroupedLinkedMap(  )", pool.toString())
    }

    @Test
    fun deliversOnlyForCurrentRequest() {
        val calls = mutableListOf<String>()
        val ready = object : FetchReadyCallback {
            override fun reschedule(reason: Int) { calls += "re$reason" }
            override fun onFetchReady(sourceKey: Any?, data: Any?, fetcher: DataFetcher, dataSource: Int, attemptedKey: Any?) {
                calls += "ok $sourceKey $data $dataSource $attemptedKey"
            }
            override fun onFetchFailed(attemptedKey: Any?, e: Exception, fetcher: DataFetcher, dataSource: Int) {
                calls += "fail $attemptedKey ${e.message} $dataSource"
            }
        }
        // The helper's predicate is true only for 1, and the remote fetcher returns 1 while the
        // local one returns 0.
        val loader = SourceLoader(LoadHelper { it == 1 }, ready, "o")
        val remote = TaggedHolder(0, loader, LoadRequest("r", DataFetcher { 1 }))
        val local = TaggedHolder(0, loader, LoadRequest("l", DataFetcher { 0 }))
        // Results for a request other than loader.currentRequest are expected to be dropped, as
        // with "x" here and "s" below.
        remote.deliverResult("x")
        loader.currentRequest = remote.first as LoadRequest
        // Non-null remote data is expected to be kept as pendingData and rescheduled with 2. The
        // null result that follows goes straight to onFetchReady.
        remote.deliverResult("d")
        remote.deliverResult(null)
        local.deliverError(Exception("s"))
        loader.currentRequest = local.first as LoadRequest
        local.deliverResult("e")
        local.deliverError(Exception("boom"))
        assertEquals("d", loader.pendingData)
        // The log shows the whole trace. The local request's data and error are reported directly,
        // with source 0 and attempted key "o".
        assertEquals(listOf("re2", "ok r null 1 o", "ok l e 0 o", "fail o boom 0"), calls)
    }

    @Test
    fun readsFileThroughSegments() {
        val bytes = Random.nextBytes(2 * 8192)
        val source = FileInputSource(FileInputStream(File.createTempFile("seg", null).apply { writeBytes(bytes) }))
        val sink = SegmentBuffer()
        // Asking for 0 bytes reads nothing and returns 0, and a negative count is rejected.
        assertEquals(0L, source.read(sink, 0))
        assertThrows(IllegalArgumentException::class.java) { source.read(sink, -1) }
        // Each read fills at most one 8192-byte segment even when 10000 bytes are asked for. So
        // 16384 bytes take two reads, and the third returns -1 at end of file.
        assertEquals(listOf(8192L, 8192L, -1L), List(3) { source.read(sink, 10000) })
        val head = sink.head!!
        // Two segments form a ring, so head.next.next is head again.
        assertSame(head, head.next.next)
        assertArrayEquals(bytes, head.data + head.next.data)
        assertEquals(16384L, sink.size)
    }

    @Test
    fun providesContextBoundInstances() {
        val app = RuntimeEnvironment.getApplication()
        val dep = object : ComponentDependency {}
        // The provided instance is expected to carry the holder's context and the dependency from
        // the provider.
        val c = TaggedHolder(0, InstanceProvider { dep }, ContextHolder(app)).get() as ContextualComponent
        assertSame(app, c.context)
        assertSame(dep, c.dependency)
        val s = TaggedHolder(app).getSession() as ContextSession
        assertSame(app, s.context)
        assertNotNull(s.session)
        val made = Any()
        // The holder's second part is expected to be the exact object the spec produced.
        assertSame(made, TaggedHolder(object : ComponentHost {}, ComponentSpec { made }).second)
    }
}
