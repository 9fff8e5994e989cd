// Stand-in for Play Billing's logger zze: zzl(tag, message) writes a warning to the log.
package com.google.android.gms.internal.play_billing

import android.util.Log

object zze {
    fun zzl(tag: String, message: String) {
        Log.w(tag, message)
    }
}
