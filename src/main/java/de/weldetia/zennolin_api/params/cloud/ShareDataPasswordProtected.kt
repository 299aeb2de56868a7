/*
 * Share parameters that can also carry a password for the shared file or folder.
 */
package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.params.ParamsMapBuilder

import kotlin.jvm.JvmOverloads

class ShareDataPasswordProtected @JvmOverloads constructor(fileID: Long, isFolder: Boolean, private val password: String? = null) : ShareData(fileID, isFolder) {


    /**
     * Adds the password through putOptional on top of the inherited share parameters.
     */
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder()
            .putOptional("password", password)

    }


}
