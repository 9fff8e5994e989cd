package unnamed

// Sends media events for one window; the index may change while events are pending
class MediaEventDispatcher(var windowIndex: Int)
