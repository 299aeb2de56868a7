/*
 * Exposes the current company, which may be null.
 */
package de.zennolin.messenger.core.data.repository

import de.weldetia.zennolin_api.model.company.Company

interface CompanyRepository {
    val currentCompany: Company?
}
