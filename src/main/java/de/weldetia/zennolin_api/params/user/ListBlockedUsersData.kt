package de.weldetia.zennolin_api.params.user

import de.weldetia.zennolin_api.params.paged.PagedConnectionData

/**
 * Containerklasse für die Parameter der API ListBlockedUsers
 */
class ListBlockedUsersData : PagedConnectionData<ListBlockedUsersData>()
