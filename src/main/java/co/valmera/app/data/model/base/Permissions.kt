package co.valmera.app.data.model.base

/**
 * One entry of the permission explanation dialog: the permission asked for (an entry of the
 * permission library's enum), its title, its explanation and the drawable shown beside it.
 */
class Permissions(
    val permission: Enum<*>?,
    val title: String?,
    val text: String?,
    val icon: Int
)
