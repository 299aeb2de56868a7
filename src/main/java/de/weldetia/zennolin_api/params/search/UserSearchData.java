/*
 * A plain search-tag request that also implements PagedData, with itself as the type argument.
 */
package de.weldetia.zennolin_api.params.search;

import de.weldetia.zennolin_api.interfaces.PagedData;

public class UserSearchData extends SearchData implements PagedData<UserSearchData> {
}
