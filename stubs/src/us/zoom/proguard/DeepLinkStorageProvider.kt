/*
 * Stand-in for the meeting host's chat link dates store provider (renamed us.zoom.proguard.DeepLinkStorageProvider).
 */
package us.zoom.proguard

class DeepLinkStorageProvider private constructor() : DeepLinkStorageRepository() {
    companion object {
        private val instance = DeepLinkStorageProvider()
        @JvmStatic fun getInstance(): DeepLinkStorageProvider = instance
    }
}
