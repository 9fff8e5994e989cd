package unnamed

// An item that a NonExcludedFilter judges
interface Item<T>
