/*
 * Ties search rows to the sorted-list base element, keyed by Long.
 */
package de.zennolin.messenger.search.overview.result

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel

interface SearchAdapterModel : SortedListBaseElement<BaseChatMessageModel, Long>
