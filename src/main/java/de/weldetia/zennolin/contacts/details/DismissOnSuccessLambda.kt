/*
 * Closes the contact details fragment's dialog only when a Boolean resource succeeds with data
 * that isTrue accepts; other states do nothing.
 */
package de.weldetia.zennolin.contacts.details

import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.repository.Resource

internal class DismissOnSuccessLambda(val fragment: ContactDetailsFragment) :
    Function1<Resource<Boolean>, Unit> {
    override fun invoke(resource: Resource<Boolean>) {
        if (resource.isSuccess() && resource.data.isTrue())
            fragment.dismissDialog()
    }
}
