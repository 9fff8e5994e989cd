/*
 * Runs one of two method-channel jobs chosen by kind. Kind 0 clears caches for the Glide instance
 * and the manager's cache helper, then replies 1. Any other kind passes the helper delegate's
 * query result to MethodCallDelegate.handleResult and turns any exception into an error reply.
 */
package unnamed

import android.content.Context
import android.os.Looper
import com.bumptech.glide.Glide

internal class CallDispatcher(private val kind: Int,
  private val owner: MethodCallDelegate,
  private val handler: ResultHandler) {
  fun invoke() {
    when (kind) {
      0 -> {
        val manager = owner.manager
        val ctx: Context = manager.context
        val glide = Glide.get(ctx)
        // the disk cache may only be cleared off the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
          // This throw sits outside any try, so unlike the other branch it reaches the caller
          // instead of becoming an error reply.
          throw IllegalArgumentException("You must call this method on a background thread")
        }
        glide.c.f.a().clear()
        manager.cacheHelper().clearCache(ctx)
        handler.reply(1)
      }
      else -> {
        try {
          val helper = owner.helper
          val context = owner.applicationContext
          MethodCallDelegate.handleResult(owner, handler,
              (helper.delegate as HelperDelegate).query(context))
        }
        catch (e: Exception) {
          val call = handler.call
          // The error reply carries the method name and message, the full stack trace, and the
          // original call arguments.
          handler.replyError("The ${call.method} method has an error: ${e.message}",
              e.stackTraceToString(), call.arguments)
        }
      }
    }
  }
}
