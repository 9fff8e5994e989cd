package unnamed

// The one kind of item that a NonExcludedFilter rejects
class ExcludedItem<T> : Item<T>
