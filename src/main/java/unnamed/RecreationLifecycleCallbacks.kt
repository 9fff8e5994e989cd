/*
 * Every callback has an empty body. The class is open, so a subclass can override just the events
 * it needs and use recreatingToken, a plain field with no locking.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

// Watches activity lifecycles while an activity is recreated; holds the recreating activity's token.
open class RecreationLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Nothing in this class sets or reads it.
     */
    @JvmField
    var recreatingToken: Any? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
