/*
 * Hears load events; period key and load info may be null.
 */
package unnamed

fun interface MediaEventListener {
    fun onLoadDataEvent(windowIndex: Int, periodKey: MediaPeriodKey?, loadInfo: MediaLoadInfo?)
}
