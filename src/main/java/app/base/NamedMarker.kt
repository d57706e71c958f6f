package app.base

/**
 * A unique marker object compared by identity; its name only shows in toString.
 */
class NamedMarker(@JvmField val name: String) {
    override fun toString(): String = "<$name>"
}
