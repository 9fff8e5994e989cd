/*
 * Tests UI helpers on a Robolectric activity whose content is view. menu joins CompatMenu with a
 * RoboMenu delegate, so it works as a real Menu and still offers CompatMenu's callback. The tests
 * cover opening an overflow popup, the steps of activity recreation, delivery of a biometric
 * success, retrieval of a font, and an action mode's prepare and finish path.
 */
package unnamed

import android.app.*
import android.graphics.Typeface
import android.view.*
import java.util.concurrent.TimeUnit
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper
import org.robolectric.fakes.RoboMenu

@RunWith(RobolectricTestRunner::class)
class UiHelpersTest {
  val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  private val menu = object : CompatMenu(), Menu by RoboMenu(activity) {}
  val view = View(activity).also { activity.setContentView(it) }

  @Test
  fun openOverflowPopup() {
    var n = 0
    menu.callback = CompatMenu.Callback { n++ }
    menu.add("Item")
    val p = OverflowMenuPresenter()
    p.menu = menu
    p.menuView = view
    val w = OverflowPopup(activity, menu, view)
    // The runnable is stored as postedOpenRunnable before it runs. Running it is expected to fire
    // the menu callback once, show the popup, keep it on the presenter and clear
    // postedOpenRunnable.
    TaskRunnable(1, w, p).also { p.postedOpenRunnable = it }.run()
    assertEquals(1, n)
    assertTrue(w.isShowing())
    assertSame(w, p.overflowPopup)
    assertNull(p.postedOpenRunnable)
  }

  @Test
  fun recreationSteps() {
    var n = 0
    val cb = object : RecreationLifecycleCallbacks() {
      override fun onActivityStopped(activity: Activity) { n++ }
    }
    activity.application.registerActivityLifecycleCallbacks(cb)
    // The callbacks first get the activity's token. The second step then uses the token they
    // recorded, and exactly one stop is expected to reach them.
    TaskRunnable(2, cb, activity.activityToken).run()
    TaskRunnable(4, ActivityThread.currentActivityThread(), cb.recreatingToken).run()
    assertEquals(1, n)
    TaskRunnable(3, activity.application, cb).run()
    // After the step with the application, a later activity's stop is expected not to reach the
    // callbacks, so n stays 1.
    Robolectric.buildActivity(Activity::class.java).setup().stop()
    assertEquals(1, n)
  }

  @Test
  fun biometricSuccess() {
    val host = BiometricHost()
    TaskRunnable(5, AuthResult(2), host).run()
    // The first run is expected to leave a client callback on the view model. Replacing it with a
    // counter shows that the second run reports success to whichever callback is current.
    assertNotNull(host.viewModel.clientCallback)
    var seen = 0
    host.viewModel.clientCallback = object : DefaultAuthenticationCallback() {
      override fun onAuthenticationSucceeded(result: AuthResult) { seen++ }
    }
    TaskRunnable(5, AuthResult(2), host).run()
    assertEquals(1, seen)
  }

  @Test
  fun fontRetrieved() {
    var font: Typeface? = null
    TaskRunnable(6, FontCallbackHolder { font = it }, Typeface.SERIF).run()
    // The callback is expected to receive the same Typeface instance it was given.
    assertSame(Typeface.SERIF, font)
  }

  @Test
  fun actionMode() {
    val s = mutableListOf<Any>()
    val cb = object : ActionMode.Callback {
      override fun onCreateActionMode(m: ActionMode, menu: Menu) = true
      override fun onPrepareActionMode(m: ActionMode, menu: Menu) = s.addAll(listOf(m, menu))
      override fun onActionItemClicked(m: ActionMode, item: MenuItem) = false
      override fun onDestroyActionMode(m: ActionMode) { s.add(m) }
    }
    val mode = object : CompatActionMode() {
      override val menu = this@UiHelpersTest.menu
      override val menuInflater = MenuInflater(activity)
      override fun invalidate() {}
      override fun finish() {}
    }
    val d = ActivityDelegate(activity.window, view)
    d.actionModeView = view
    d.actionMode = mode
    val h = TaggedHolder(ActionModeCallbackAdapter(activity, cb), d, 1, false)
    assertTrue(h.prepareActionMode(mode, menu))
    h.prepareActionMode(mode, menu)
    // Each prepare call appends the wrapped mode and menu to s. s[1] and s[3] being the same
    // MenuWrapper shows that the wrapper is reused across calls.
    assertTrue(s[1] is MenuWrapper)
    assertSame(s[1], s[3])
    (s[0] as ActionMode).title = "T"
    // A title set on the wrapped mode is expected to reach mode.
    assertEquals("T", mode.title)
    h.finishActionMode(mode)
    // Finishing is expected to pass the same wrapped mode to onDestroyActionMode and to clear
    // d.actionMode.
    assertSame(s[0], s[4])
    assertNull(d.actionMode)
    // Advancing the main looper by one second lets the fade finish. After that the view is GONE
    // and no fade animation remains.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    assertEquals(View.GONE, view.visibility)
    assertNull(d.fadeAnimation)
  }
}
