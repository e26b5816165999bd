/*
 * Stand-in for the meeting host's reminder store provider (renamed us.zoom.proguard.ReminderRepositoryProvider): one store per messenger instance and messenger core.
 */
package us.zoom.proguard

object ReminderRepositoryProvider {
    private val repositories = HashMap<Pair<MessengerInst, Any>, ReminderRepository>()
    @JvmStatic fun getRepository(inst: MessengerInst): ReminderRepository = repositories.getOrPut(inst to MessengerInst.core) { ReminderRepository(inst) }
}
