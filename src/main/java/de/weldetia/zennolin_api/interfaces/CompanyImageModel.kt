/*
 * A marker interface that adds no members to ImageModel.
 */
package de.weldetia.zennolin_api.interfaces

interface CompanyImageModel : ImageModel
