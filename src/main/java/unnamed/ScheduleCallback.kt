package unnamed

// Told the outcome of scheduling an event: null on success, else the error.
fun interface ScheduleCallback {
    fun onSchedule(error: Exception?)
}
