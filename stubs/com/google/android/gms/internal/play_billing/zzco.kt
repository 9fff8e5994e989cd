// Stand-in for Play Billing's immutable list zzco: zzl() is the empty list.
package com.google.android.gms.internal.play_billing

object zzco {
    fun zzl(): List<Any> = emptyList()
}
