package unnamed

// Hands work on to the immediate scheduler once its delay has passed.
class DelayedScheduler(@JvmField val immediateScheduler: WorkScheduler)
