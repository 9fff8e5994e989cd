package unnamed

// Holds the target of a font request, which may be gone by the time the font arrives.
class FontCallbackHolder(@JvmField val target: FontTarget?)
