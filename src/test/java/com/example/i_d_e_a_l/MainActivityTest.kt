/*
 * Runs the app's launcher activity under Robolectric and follows its lifecycle through a callback
 * registered on the application. state keeps only the name of the most recent event, so the final
 * assert checks the last callback that ran.
 */
package com.example.i_d_e_a_l

import android.app.Activity
import android.app.Application
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// Starts the app: the manifest's launcher intent, MainActivity created, started and resumed.
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsFromTheManifestAndResumes() {
        val app = RuntimeEnvironment.getApplication()
        var state = "NONE"
        // Registered before buildActivity; a later registration would miss the create, start and
        // resume events.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, b: Bundle?) { state = "CREATED" }
            override fun onActivityStarted(a: Activity) { state = "STARTED" }
            override fun onActivityResumed(a: Activity) { state = "RESUMED" }
            override fun onActivityPaused(a: Activity) { state = "PAUSED" }
            override fun onActivityStopped(a: Activity) { state = "STOPPED" }
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) { state = "DESTROYED" }
        })
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        // setup drives create, start, postCreate, resume and visible, so the last callback seen is
        // onActivityResumed.
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // Printed only for the test log; no assert depends on it.
        println("${activity.packageName} ${activity.javaClass.simpleName} $state")
        assertEquals("com.example.i_d_e_a_l", activity.packageName)
        assertEquals("RESUMED", state)
    }
}
