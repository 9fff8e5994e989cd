package unnamed

// How many work specs one scheduling pass hands to the schedulers.
class WorkConfiguration(@JvmField val maxSchedulerLimit: Int = 20)
