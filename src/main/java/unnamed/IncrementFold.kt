package unnamed

import kotlin.coroutines.CoroutineContext

// adds one for every element it is folded over
internal object IncrementFold : Function2<Int, CoroutineContext.Element?, Int>  {
    /**
     * The element is ignored and null still counts, so folding a context yields its element count.
     */
    override fun invoke(count: Int, element: CoroutineContext.Element?): Int {
        return count + 1
    }
}
