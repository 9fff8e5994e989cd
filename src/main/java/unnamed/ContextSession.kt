package unnamed

import android.content.Context

// A session bound to a context
class ContextSession(@JvmField val context: Context, @JvmField val session: Session) : Session
