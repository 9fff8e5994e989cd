package unnamed

// Observer of database tables (Room's invalidation observer).
interface TableObserver
