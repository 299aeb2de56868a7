/*
 * Base for the search requests: adds the search tag under "searchtag" to the connection
 * parameters, and subclasses append their own keys after it.
 */
package de.weldetia.zennolin_api.params.search;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class SearchData extends ConnectionData {

    private String searchTag;

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putString("searchtag", searchTag);
    }
}
