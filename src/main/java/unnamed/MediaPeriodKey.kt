package unnamed

// Names a media period by its uid
class MediaPeriodKey(val periodUid: Any)
