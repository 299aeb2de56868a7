/*
 * Holds the click listeners that the companies registration layout binds to its buttons.
 */
package de.weldetia.zennolin.start.registration.companies

import android.view.View

interface IRegistrationCompaniesActionHandler {
    val confirmListener: View.OnClickListener
    val selectAllListener: View.OnClickListener
    val loginListener: View.OnClickListener
}
