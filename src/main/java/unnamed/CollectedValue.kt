package unnamed

// A value handed to a ValueCollector
interface CollectedValue
