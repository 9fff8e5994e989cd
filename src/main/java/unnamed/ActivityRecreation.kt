package unnamed

import android.os.IBinder
import java.lang.reflect.Method

// Finds ActivityThread's performStopActivity by reflection, to stop an activity being recreated.
object ActivityRecreation {
    private fun stopMethod(vararg types: Class<*>): Method =
        Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", *types)
            .apply { isAccessible = true }

    // performStopActivity(token, saveState, reason), or null where the platform lacks it
    val performStopActivity3Params: Method?
        get() = try {
            stopMethod(IBinder::class.java, Boolean::class.java, String::class.java)
        } catch (e: ReflectiveOperationException) {
            null
        }

    // performStopActivity(token, saveState); throws where the platform lacks it
    val performStopActivity2Params: Method
        get() = stopMethod(IBinder::class.java, Boolean::class.java)
}
