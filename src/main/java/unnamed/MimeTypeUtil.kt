package unnamed

object MimeTypeUtil {
    fun isVideo(mimeType: String?): Boolean = mimeType?.startsWith("video/") == true

    // MIME types compare case-insensitively: the normal form is trimmed lower case
    fun normalize(mimeType: String?): String? = mimeType?.trim()?.lowercase()
}
