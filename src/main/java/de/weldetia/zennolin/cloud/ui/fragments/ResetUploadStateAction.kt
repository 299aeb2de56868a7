/*
 * Runs as a function and clears the fragment's itemActionSheet when invoked.
 */
package de.weldetia.zennolin.cloud.ui.fragments

class ResetUploadStateAction(private val fragment: CloudOverviewFragment) : () -> Unit {

    fun resetUploadState() {
        fragment.itemActionSheet = null
    }

    override fun invoke() {
        resetUploadState()
    }

}
