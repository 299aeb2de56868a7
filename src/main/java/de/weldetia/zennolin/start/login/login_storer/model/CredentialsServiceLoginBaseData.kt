/*
 * Common base for credential list rows, observable for data binding and sortable in a list keyed
 * by String ids.
 */
package de.weldetia.zennolin.start.login.login_storer.model

import androidx.databinding.BaseObservable
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement

abstract class CredentialsServiceLoginBaseData : BaseObservable(), SortedListBaseElement<CredentialsServiceLoginBaseData, String>
