/*
 * Stand-in for the meeting host's emoji helper (renamed us.zoom.proguard.EmojiHelper): an emoji's spoken
 * name from its short name ("thumbs_up" is "thumbs up").
 */
package us.zoom.proguard

class EmojiHelper private constructor() {
    fun interface NameFormatter { fun format(shortName: String): String }

    fun getEmojiNameFormatter(): NameFormatter = NameFormatter { it.trim(':').replace('_', ' ') }

    companion object {
        private val instance = EmojiHelper()
        @JvmStatic fun getInstance(): EmojiHelper = instance
    }
}
