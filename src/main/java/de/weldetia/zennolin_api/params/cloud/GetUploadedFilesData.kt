/*
 * Paged request parameters for one CloudType: sends its paramTitle under type and adds an optional
 * search.
 */
package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.paged.PagedConnectionData

data class GetUploadedFilesData @JvmOverloads constructor(
    val cloudType: CloudType,
    private val search: String? = null
) : PagedConnectionData<GetUploadedFilesData>() {

    /**
     * Runs after the PagedConnectionData constructor, so every instance starts with a limit of
     * 1000. A later setLimit call can still change it.
     */
    init {
        this.setLimit(1000)
    }

    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder()
            .put("type", cloudType.paramTitle)
            .putOptional("search", search)
    }
}
