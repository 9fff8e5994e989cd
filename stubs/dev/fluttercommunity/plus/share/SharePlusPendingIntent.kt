// Stand-in for share_plus's SharePlusPendingIntent: static `a` holds the share target the user chose.
package dev.fluttercommunity.plus.share

class SharePlusPendingIntent {
    companion object {
        @JvmField
        var a = ""
    }
}
