package de.weldetia.sortedlistbaseadapter.base;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.google.common.collect.Sets;
import com.google.errorprone.annotations.ForOverride;

import de.jalvirio.zennolin.stashlog.LogUtils;
import de.jalvirio.zennolin.stashlog.utils.DebugUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * RecyclerView-Adapter base class
 */
@SuppressLint("UseSparseArrays")
public abstract class SortedListBaseAdapter<Identifier, Model extends SortedListBaseElement<? super Model, Identifier>, ViewHolder extends BaseViewHolder<? super Model>> extends RecyclerView.Adapter<ViewHolder> {

	public interface OnItemUpdatedListener {
		void onItemsUpdated();
	}

	public interface OnItemSelectedListener<Identifier> {
		void onItemSelected(Identifier objectID,
							int index);
	}

	public interface OnItemUnselectedListener<Identifier> {
		void onItemUnselected(Identifier objectID,
							  int index);
	}

	public interface OnItemSelectionChangedListener<Identifier> {
		void onSelectionChanged(Identifier objectID,
								int index,
								boolean selected);
	}

	public interface OnItemSelectionStartedListener {
		void onSelectionStarted();
	}

	public interface OnItemSelectionClearedListener {
		void onSelectionCleared();
	}

	public interface OnBindViewHolderListener<Identifier> {
		void onBind(Identifier objectID, int pos, boolean selected);
	}

	public String logTag = getClass().getSimpleName();

	/** Items */

	protected SortedList<Model> items;

	/**
	 * Id-to-item index used by findExistingItem; it must be updated alongside every add to and
	 * removal from items.
	 */
	private Map<Identifier, Model> itemsById = new HashMap<>();
	/**
	 * Insertion order matters: the first entry is evicted when the selection limit is exceeded,
	 * and the last is taken by removeLastSelected.
	 */
	private LinkedHashSet<Identifier> selectedIds = new LinkedHashSet<>();
	/**
	 * A value of -1 means no limit.
	 */
	private int selectionLimit = -1;

	@Nullable
	private RecyclerView recyclerView = null;
	private boolean filtering = false;
	/**
	 * While filtering, this holds the full unfiltered list and items holds only the matches; it is
	 * null otherwise.
	 */
	private List<Model> filteredItems = null;

	private OnItemUpdatedListener updatedListener = null;

	private Collection<OnItemSelectedListener<Identifier>> selectedListeners = Sets.newHashSet();
	private Collection<OnItemUnselectedListener<Identifier>> unselectedListeners = Sets.newHashSet();
	private Collection<OnItemSelectionChangedListener<Identifier>> selectionChangedListeners = Sets.newHashSet();
	private Collection<OnItemSelectionStartedListener> selectionStartedListeners = Sets.newHashSet();
	private Collection<OnItemSelectionClearedListener> selectionClearedListeners = Sets.newHashSet();
	private Collection<OnBindViewHolderListener<Identifier>> bindListeners = Sets.newHashSet();

	public SortedListBaseAdapter() {
		// Stable ids come from l(int); two models with equal id hashes would collide.
		setHasStableIds(true);
	}

	protected abstract String getSearchText(Model data);

	protected void initSortedList(Class<Model> klass, SortedList.Callback<Model> callback) {
		items = new SortedList<>(klass, callback);
		// Extra items are added as soon as the list exists, so they are present before any data
		// arrives.
		addItems(getExtraItems());
	}

		protected Identifier getIdentifier(Model data) {
			return data.getId();
		}


	protected void mapItem(Model data) {
		itemsById.put(getIdentifier(data), data);
	}

	/**
	 * Returns iff the item t can applied to this list
	 */
	@ForOverride
	protected boolean acceptsItem(Model t) {
		return t != null;
	}

	private Collection<Model> filterAcceptable(Collection<Model> coll) {
		// When filtering is disabled, the same collection is returned, not a copy, so callers that
		// add to it change the caller's collection.
		if (!shouldFilterItems()) return coll;

		ArrayList<Model> al = new ArrayList<>(coll.size());
		for (Model model : coll) {
			if (acceptsItem(model)) al.add(model);
		}
		return al;
	}

	@UiThread
	public void onItemRemoved(Model t) {
		int i = items.indexOf(t);
		if (i >= 0) {
			// Rebinds the row at the found position.
			notifyItemChanged(i);
			postUpdatedCallback();
		}
	}

	private void removeFromSortedList(Collection<Model> ts) {
		for (Model t : ts) {
			items.remove(t);
			removeFromMap(t);
		}

	}

	protected void removeFromMap(Model t) {
		itemsById.remove(getIdentifier(t));
	}

	/**
	 * returns if the list should check acceptsItem for each item and
	 * ignore those that do not match.
	 * Override and return {@code true} to use this feature.
	 * By default {@code false} is returned,
	 * so in order to use {@link #acceptsItem(SortedListBaseElement)} a child class
	 * must override and return true.
	 */
	@ForOverride
	protected boolean shouldFilterItems() {
		return false;
	}

	/**
	 * A fresh Handler is created per call; the listener runs later on the main thread, after the
	 * current batch has finished.
	 */
	private void postUpdatedCallback() {
		//post this to the UI thread queue
		new Handler(Looper.getMainLooper()).post(this::invokeUpdatedListener);
	}

	private void notifySelected(Identifier newSelectedId, int i) {
		for (OnItemSelectedListener<Identifier> selectedListener : selectedListeners) {
			selectedListener.onItemSelected(newSelectedId, i);
		}
	}

	private void notifySelectionChanged(Identifier id, int i, boolean selected) {
		for (OnItemSelectionChangedListener<Identifier> changedListener : selectionChangedListeners) {
			changedListener.onSelectionChanged(id, i, selected);
		}
	}

	private void notifyUnselected(Identifier newUnselectedId, int i) {
		for (OnItemUnselectedListener<Identifier> SelectedListener : unselectedListeners) {
			SelectedListener.onItemUnselected(newUnselectedId, i);
		}
	}

	protected final void notifyBindViewHolder(Identifier id, int index, boolean selected) {
		for (OnBindViewHolderListener<Identifier> bindListener : bindListeners) {
			bindListener.onBind(id, index, selected);
		}
	}

	protected final void notifySelectionStarted() {
		for (OnItemSelectionStartedListener selectedListener : selectionStartedListeners) {
			selectedListener.onSelectionStarted();
		}
	}

	protected final void notifySelectionCleared() {
		for (OnItemSelectionClearedListener clearedListener : selectionClearedListeners) {
			clearedListener.onSelectionCleared();
		}
	}

	/**
	 * Attemps not to add items that are already in a list by comparing each object with the new data.
	 * If an item of the new list equals the current item it is not updated.
	 */
	@UiThread
	public void diffAndReplaceItems(Collection<Model> newData) {
		LogUtils.d(logTag, "updateData");
		newData = new ArrayList<>(filterAcceptable(newData));
		// Extra items are added after filtering, so acceptsItem never drops them.
		newData.addAll(getExtraItems());

		final Set<Model> currentDataUnchanged = new HashSet<>(copyItems());
		final Set<Model> newDataUnchanged = new HashSet<>(newData);
		// Starts as a copy of the new data and is then reduced to the items present in both old
		// and new data.
		final Set<Model> currentDataRemover = new HashSet<>(newDataUnchanged);
		final List<Model> currentDataRemoverList = new ArrayList<>(currentDataUnchanged);

		// get items that have changed
		final List<Model> changes = new ArrayList<>();

		// get items that are in both data sets
		currentDataRemover.retainAll(currentDataUnchanged);

		// calculate new
		newDataUnchanged.removeAll(currentDataRemover);
		// calculate delete
		currentDataUnchanged.removeAll(newData);
		// Deleted items are the current items missing from the new data; the second removeAll
		// leaves the set unchanged after the first.
		currentDataUnchanged.removeAll(currentDataRemover);

		// remove deleted items from the current list
		currentDataRemoverList.removeAll(currentDataUnchanged);

		for (Model modelWithRemovalType : currentDataRemover) {
			// The index lookup uses equals, so it returns the current instance that equals the new
			// one, which hasChangedFrom then compares against.
			final int currentDataRemoverIndex = currentDataRemoverList.indexOf(modelWithRemovalType);
			final Model currentModel =
					(currentDataRemoverIndex != -1) ? currentDataRemoverList.get(currentDataRemoverIndex) : null;
			if (modelWithRemovalType != null && modelWithRemovalType.hasChangedFrom(currentModel)) {
				changes.add(modelWithRemovalType);
			}
		}

		applyChanges(newDataUnchanged, changes, currentDataUnchanged);
	}

	@UiThread
	public void applyChanges(final Collection<Model> newItems, final Collection<Model> changedItems, final Collection<Model> removedItems) {
		final Collection<Model> fNewItems = filterAcceptable(newItems);
		final Collection<Model> fChangedItems = filterAcceptable(changedItems);
		final Collection<Model> fRemovedItems = filterAcceptable(removedItems);
		// While filtering, edits go only to the stored full list; the visible matches are not
		// refreshed until the next filter call.
		if (filtering) {
			replaceFilteredItems(fNewItems);
			replaceFilteredItems(fChangedItems);
			filteredItems.removeAll(fRemovedItems);
		} else {
			// Batches all sorted-list callbacks so the adapter gets coalesced notifications; the
			// finally ensures the batch is always closed.
			items.beginBatchedUpdates();
			try {
				removeFromSortedList(fRemovedItems);
				updateItemsSorted(fChangedItems);
				addAllItems(fNewItems);
			} finally {
				items.endBatchedUpdates();
			}

		}
		postUpdatedCallback();
	}

	private void replaceFilteredItems(final Collection<Model> items) {
		// Removes and then adds again, so equal elements are replaced by the new instances.
		filteredItems.removeAll(items);
		filteredItems.addAll(items);
	}

	@UiThread
	private void addAllItems(Collection<Model> newItems) {
		if (newItems == null) return;
		for (Model newItem : newItems) {
			items.add(newItem);
			mapItem(newItem);

		}
	}

	/**
	 * Adds the given items to the list and notifies this adapter of changes.
	 */
	@UiThread
	public void addItems(Collection<Model> newItems) {
		newItems = filterAcceptable(newItems);
		if (filtering) {
			replaceFilteredItems(newItems);
		} else {
			items.beginBatchedUpdates();
			try {
				addAllItems(newItems);
			} finally {
				items.endBatchedUpdates();
			}
		}
		postUpdatedCallback();
	}

	/**
	 * Adds one item
	 */
	@UiThread
	public void addItem(Model newItem) {
		// The same check repeats in the else branch and can never fail there.
		if (shouldFilterItems() && !acceptsItem(newItem)) return;
		if (filtering) {
			updateFilteredItem(newItem);
		} else {
			if (shouldFilterItems() && !acceptsItem(newItem)) return;
			items.beginBatchedUpdates();
			items.add(newItem);
			mapItem(newItem);
			items.endBatchedUpdates();
		}
		postUpdatedCallback();
	}

	/**
	 * Clears the existing list and adds the given items to the list.
	 * Ie, replaces the items in the list.
	 *
	 * @param newItems The new collection of items that should back this adapter
	 */
	@UiThread
	public void replaceItems(Collection<Model> newItems) {
		replaceItemsInternal(newItems, false);
	}

	@UiThread
	public void replaceItemsInternal(Collection<Model> newItems, boolean fromFilter) {
		LogUtils.d(logTag, "updateData");
		newItems = filterAcceptable(newItems);
		if (filtering && !fromFilter) {
			filteredItems = new ArrayList<>(newItems);
			filteredItems.addAll(getExtraItems());
		} else {
			// Clears the list before the batch starts and also drops the id map, so
			// findExistingItem misses until items are added again.
			items.clear();
			itemsById.clear();
			prepareItems(newItems);
			items.beginBatchedUpdates();
			// Extra items are added outside the try, so a failure here leaves the batch open.
			addAllItems(getExtraItems());
			try {
				addAllItems(newItems);
			} finally {
				items.endBatchedUpdates();
			}
		}
		postUpdatedCallback();
	}

	@UiThread
	public void updateItem(Model updatedItem) {
		LogUtils.d(logTag, "updateItems");
		if (shouldFilterItems() && !acceptsItem(updatedItem)) return;
		boolean bApplied = false;
		if (filtering) {
			updateFilteredItem(updatedItem);
		} else {

			items.beginBatchedUpdates();
			try {
				Model oldItem = findExistingItem(updatedItem);
				if (oldItem != null) {
					// When canUpdateInPlace is true, nothing is changed and no update callback is
					// posted.
					if (canUpdateInPlace(updatedItem, oldItem)) {
						bApplied = true;
					} else {
						int idx = items.indexOf(oldItem);
						if (idx != -1) {
							// updateItemAt re-sorts the item if its order key changed.
							items.updateItemAt(idx, updatedItem);
						} else {
							// Fallback when the old instance is no longer found by the sorted
							// list's comparator.
							items.remove(oldItem);
							items.add(updatedItem);
						}
					}
				} else {
					items.add(updatedItem);
				}
				if (!bApplied) {
					mapItem(updatedItem);
				}

			} finally {
				items.endBatchedUpdates();
			}
		}

		if (!bApplied) {
			postUpdatedCallback();
		}
	}

	/**
	 * Updates the given items, replacing existing items with the same identifier.
	 */
	@UiThread
	public void updateItems(Collection<Model> updatedItems) {
		LogUtils.d(logTag, "updateItems");
		updatedItems = filterAcceptable(updatedItems);
		if (filtering) {
			replaceFilteredItems(updatedItems);
		} else {
			items.beginBatchedUpdates();
			try {
				updateItemsSorted(updatedItems);
			} finally {
				items.endBatchedUpdates();
			}
		}
		postUpdatedCallback();
	}

	/**
	 * Callers must open the batch around this method; it performs no batching itself.
	 */
	private void updateItemsSorted(Collection<Model> updatedItems) {
		for (Model updatedItem : updatedItems) {
			Model oldItem = findExistingItem(updatedItem);
			boolean bApplied = false;
			if (oldItem != null) {
				if (canUpdateInPlace(updatedItem, oldItem)) {
					bApplied = true;
				} else {
					int idx = items.indexOf(oldItem);
					if (idx != -1) {
						items.updateItemAt(idx, updatedItem);
					} else {
						items.remove(oldItem);
						items.add(updatedItem);
					}
				}
			} else {
				items.add(updatedItem);
			}
			if (!bApplied) {
				mapItem(updatedItem);
			}
		}
	}

	/**
	 * Called with the new items before they are added when the items are replaced.
	 *
	 * @param items collection of objects that adapter should be filled with
	 */
	@ForOverride
	protected void prepareItems(Collection<Model> items) {
	}

	public Collection<Model> getExtraItems() {
		return new ArrayList<>();
	}

	/** Number of header rows: the extra items the list always holds. */
	public int getHeaderCount() {
		return getExtraItems().size();
	}

	/** True once the sorted list exists. */
	public boolean isInitialized() {
		return items != null;
	}

	/** True while the adapter is attached to a list view. */
	public boolean isAttached() {
		return recyclerView != null;
	}

	@UiThread
	public void clearAll() {
		items.beginBatchedUpdates();
		items.clear();
		itemsById.clear();
		if (filteredItems != null) filteredItems.clear();
		addAllItems(getExtraItems());
		items.endBatchedUpdates();
	}

	@Override
	public long getItemId(int pos) {
		// Stable id for generic identifiers; unequal ids can share a hash.
		return items.get(pos).getId().hashCode();
	}

	/**
	 * @return the new state for the item
	 */
	@UiThread
	public boolean toggleItem(Model model) {
		return toggleId(model.getId());
	}

	/**
	 * Same as {@link SortedListBaseAdapter#toggleItem(SortedListBaseElement)}, but works with IDs directly
	 */
	@UiThread
	public boolean toggleId(Identifier id) {
		if (isSelected(id)) {
			unselectId(id);
			return false;
		} else {
			selectId(id);
			return true;
		}
	}

	@Override
	@AnyThread
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Returns true if there are no items, or while filtering, if the stored item list is empty.
	 */
	@AnyThread
	public boolean isEmpty() {
		// Checks the full stored list while filtering, not the visible matches.
		return !filtering && (items == null || items.size() == 0) || (filtering && filteredItems.isEmpty());
	}

	public final boolean isFiltering() {
		return filtering;
	}

	/**
	 * Clears the selected items.
	 */
	@UiThread
	public void clearSelection() {
		if (selectedIds.size() > 0) {
			LinkedHashSet<Identifier> hs = this.selectedIds;

			// Swaps in a new set before refreshing rows, so rebinds already see every row as
			// unselected.
			this.selectedIds = new LinkedHashSet<>();

			for (Integer index : indicesOf(hs)) {
				notifyItemChanged(index);
			}
			notifySelectionCleared();
		}
	}

	/**
	 * Removes the last selected id and returns its value.
	 *
	 * @return The last selected item that has been removed, or null if no item was selected.
	 */
	@UiThread
	public Identifier removeLastSelected() {
		Identifier lastSelected = null;
		for (Identifier selected : selectedIds) {
			lastSelected = selected;
		}
		if (lastSelected != null) {
			unselectId(lastSelected);
		}
		return lastSelected;
	}

	/**
	 * Selects an item if not yet selected.
	 */
	@UiThread
	public void selectItem(Model selectItem) {
		if (selectItem == null) {
			DebugUtils.logWithCallSite(logTag, "setItemIdSelected called with null object");
			return;
		}

		this.selectId(selectItem.getId());
	}

	@UiThread
	public void selectId(Identifier id) {
		if (selectedIds.add(id)) {
			// Example: with a limit of 2 and ids {a, b}, selecting c evicts a. The final isEmpty
			// check is always true here.
			if (selectionLimit != -1 && selectedIds.size() > selectionLimit && !selectedIds.isEmpty()) {
				Identifier first = selectedIds.iterator().next();
				unselectId(first);
			}

			setSelectedById(id, true);
		}
	}

	private void setSelectedById(Identifier id, boolean selected) {
		int index = indexOfId(id);
		applySelection(id, selected, index);
	}

	private void setSelectedState(Model item, boolean selected) {
		int index = indexOfItem(item);
		applySelection(item.getId(), selected, index);
	}

	private void applySelection(final Identifier id, final boolean selected, final int index) {
		if (index >= 0) {
			notifyItemChanged(index);
			notifySelectionChanged(id, index, selected);
			if (selected) notifySelected(id, index);
			else notifyUnselected(id, index);
		}

		// Runs even when the id is not visible, so the started and cleared listeners still fire.
		checkSelectionState(selected);
	}

	private void checkSelectionState(boolean selected) {
		final int selectedCount = selectedIds.size();
		// Cleared fires when the last selection is removed; started fires when the first one is
		// added.
		if (!selected && selectedCount == 0) {
			notifySelectionCleared();
		} else if (selected && selectedCount == 1) {
			notifySelectionStarted();
		}
	}

	/**
	 * Sets the given ids as being selected.
	 * First calls {@link #clearSelection()} to clear all existing selected ids.
	 */
	public void setSelectedIds(Collection<Identifier> ids) {
		clearSelection();
		for (Identifier id : ids) {
			selectId(id);
		}
	}

	public void setSelectionLimit(int selectedItemsLimit) {
		this.selectionLimit = selectedItemsLimit;
	}

	/**
	 * Unselects an item
	 */
	@UiThread
	public void unselectItem(Model unselectItem) {
		if (unselectItem == null) {
			DebugUtils.logWithCallSite(logTag, "setItemIdUnselected called with null object");
			return;
		}

		if (selectedIds.remove(unselectItem.getId())) {
			setSelectedState(unselectItem, false);
		}
	}

	@UiThread
	public void unselectId(Identifier id) {
		if (selectedIds.remove(id)) {
			setSelectedById(id, false);
		}
	}

	public boolean filter(@Nonnull String filter) {
		// A blank filter only ends filtering, restoring the stored full list; a blank filter is
		// ignored when not filtering.
		if ((filter = filter.trim()).isEmpty() && filtering) {
			filtering = false;
			replaceItems(filteredItems);
			filteredItems = null;
		} else if (!filter.isEmpty()) {
			if (!filtering) {
				// The full list is saved only on the first non-blank filter; later calls narrow
				// down from that same saved list.
				filteredItems = copyItems();
				filtering = true;
			}

			final String filterLower = filter.toLowerCase();
			final List<Model> matchesList = new ArrayList<>();
			// Every whitespace-separated token must appear in the search text. Example: "ab cd"
			// matches "xcd ab".
			final String[] filterSplit = filterLower.split("\\s");

			for (Model item : filteredItems) {
				final String searchText = getSearchText(item).toLowerCase();
				boolean isItemOk = true;
				for (String token : filterSplit) {
					if (!searchText.contains(token)) {
						isItemOk = false;
						break;
					}
				}
				if (isItemOk) {
					matchesList.add(item);
				}
			}
			// fromFilter=true writes to the visible sorted list instead of the stored full list.
			replaceItemsInternal(matchesList, true);
		}

		return filtering;
	}

	public List<Model> copyItems() {
		final List<Model> copy = new ArrayList<Model>(items.size());
		for (int i = 0; i < items.size(); i++) {
			copy.add(items.get(i));
		}

		return copy;
	}

	/**
	 * @param selectionChangedListener A selection listener that will be called after each
	 *                                 selection event.
	 */
	@AnyThread
	public void setSelectionChangedListener(OnItemSelectionChangedListener<Identifier> selectionChangedListener) {
		this.selectionChangedListeners = Sets.newHashSet();
		if (selectionChangedListener != null) {
			this.selectionChangedListeners.add(selectionChangedListener);
		}
	}

	/**
	 * @param selectionStartedListener A selection listener that will be called after each selection
	 *                                 event where previously no items were selected.
	 */
	@AnyThread
	public void setSelectionStartedListener(OnItemSelectionStartedListener selectionStartedListener) {
		this.selectionStartedListeners = Sets.newHashSet();
		if (selectionStartedListener != null) {
			this.selectionStartedListeners.add(selectionStartedListener);
		}
	}

	/**
	 * Add a selection listener that will be called after each selection event.
	 *
	 * @param selectionListener A selection listener that will be called after each selection event.
	 */
	@AnyThread
	public void addOnItemSelectedListener(OnItemSelectedListener<Identifier> selectionListener) {
		if (selectionListener != null) {
			this.selectedListeners.add(selectionListener);
		}
	}

	public void addBindViewHolderListener(@NonNull OnBindViewHolderListener<Identifier> bindViewHolderListener) {
		this.bindListeners.add(bindViewHolderListener);
	}

	/**
	 * @param selectionClearedListener A selection listener that will be called after each selection
	 *                                 event where previously exactly 1 item was selected.
	 */
	@AnyThread
	public void setSelectionClearedListener(OnItemSelectionClearedListener selectionClearedListener) {
		this.selectionClearedListeners = Sets.newHashSet();
		if (selectionClearedListener != null) {
			this.selectionClearedListeners.add(selectionClearedListener);
		}
	}

	/**
	 * @param updatedListener A update listener that will be called after each update event.
	 */
	@AnyThread
	public void setUpdatedListener(OnItemUpdatedListener updatedListener) {
		this.updatedListener = updatedListener;
	}

	private void invokeUpdatedListener() {
		if (updatedListener != null) {
			updatedListener.onItemsUpdated();
		}
	}

	public int indexOfId(Identifier id) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getId().equals(id)) return i;
		}
		return -1;
	}

	public int indexOfItem(Model t) {
		return items.indexOf(t);
	}

	protected Collection<Integer> indicesOf(Collection<Identifier> indicesToKeep) {
		HashSet<Integer> indices = new HashSet<>();
		for (int i = 0; i < items.size(); i++) {
			if (indicesToKeep.contains(items.get(i).getId())) {
				indices.add(i);
			}
			// Stops early once every requested id has been found; duplicate ids in items can still
			// end the loop early.
			if (indices.size() == indicesToKeep.size()) {
				break;
			}
		}
		return indices;
	}

	/**
	 * @param pos the position of the filtered object
	 * @return The item in the list at the given position or null if the position is out of bounds.
	 */
	@Nullable
	public Model getItem(int pos) {
		return items.size() > pos && pos >= 0 ? items.get(pos) : null;
	}

	/**
	 * @return true, if at least one item is selected
	 */
	public boolean hasSelection() {
		return !getSelectedIds().isEmpty();
	}

	public SortedList<Model> getItems() {
		return items;
	}

	public Set<Identifier> getSelectedIds() {
		return selectedIds;
	}

	public List<Model> getSelectedItems() {
		return findItems(selectedIds);
	}

	@Nullable
	public List<Model> findItems(final Collection<Identifier> objectIds) {
		final List<Model> foundItems = new ArrayList<>(objectIds.size());
		// Looks in the stored full list first and then the visible items, so while filtering an
		// item can be found twice.
		if (filtering && filteredItems != null) {
			final List<Model> filteredItemsCopy = new ArrayList<>(filteredItems);
			for (Model model : filteredItemsCopy) {
				if (foundItems.size() == objectIds.size()) break;
				if (objectIds.contains(model.getId())) foundItems.add(model);
			}
		}

		if (items.size() > 0) {
			for (int index = 0, t = items.size(); index < t && !(foundItems.size() == objectIds.size()); index++) {
				final Model model = items.get(index);
				if (objectIds.contains(model.getId())) {
					foundItems.add(model);
				}
			}
		}

		return foundItems;
	}

	@Nullable
	public Model findItem(final Identifier objectId) {
		if (filtering && filteredItems != null) {
			final List<Model> filteredItemsCopy = new ArrayList<>(filteredItems);
			for (Model model : filteredItemsCopy) {
				if (model.getId().equals(objectId)) return model;
			}
		}

		if (items.size() > 0) {
			for (int i = 0, t = items.size(); i < t; i++) {
				final Model model = items.get(i);
				if (model.getId().equals(objectId)) return model;
			}
		}

		return null;
	}

	@Nullable
	protected Model findExistingItem(final Model newItem) {
		return itemsById.get(getIdentifier(newItem));
	}

	/**
	 * Returning true makes updates skip the list and the id map entirely; the item must already
	 * have changed in place.
	 */
	public boolean canUpdateInPlace(@NonNull Model newItem, @NonNull Model existingItem) {
		return false;
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder viewHolder, int pos) {
		final Model object = items.get(pos);
		viewHolder.bind(object, isSelected(object.getId()));
		// The bind listener runs after the holder has bound.
		notifyBindViewHolder(object.getId(), pos, isSelected(object.getId()));
	}

	public boolean isSelected(Identifier id) {
		return selectedIds.contains(id);
	}

	@Override
	public void onViewRecycled(@NonNull ViewHolder holder) {
		super.onViewRecycled(holder);
		holder.unbind();
	}

	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		this.recyclerView = recyclerView;
	}

	@Override
	public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		this.recyclerView = null;
	}

	private void updateFilteredItem(final Model newItem) {
		final int oldIndex = filteredItems.indexOf(newItem);
		boolean bApplied = false;
		if (oldIndex != -1) {
			final Model oldItem = filteredItems.get(oldIndex);
			// The arguments are passed in the same order as in updateItem.
			if (canUpdateInPlace(newItem, oldItem)) {
				bApplied = true;
			} else {
				filteredItems.remove(oldIndex);
			}
		}
		if (!bApplied) filteredItems.add(newItem);
	}

	@UiThread
	public void removeItem(Model removeItem) {
		LogUtils.d(logTag, "removeItem");
		if (filtering) {
			// Uses equals on the stored list; the id map is left unchanged while filtering.
			filteredItems.remove(removeItem);
		} else {
			items.beginBatchedUpdates();
			try {
				Model oldItem = findExistingItem(removeItem);
				if (oldItem != null) {
					items.remove(oldItem);
					removeFromMap(oldItem);
				} else {
					// If the item is not in the id map, removal falls back to the comparator-based
					// lookup.
					items.remove(removeItem);
				}
			} finally {
				items.endBatchedUpdates();
			}
		}

		postUpdatedCallback();
	}

	@UiThread
	public void removeItems(final Collection<Model> removeItems) {
		LogUtils.d(logTag, "removeItems");
		Collection<Model> filteredRemove = filterAcceptable(removeItems);
		if (filtering) {
			filteredItems.removeAll(filteredRemove);
		} else {
			items.beginBatchedUpdates();
			try {
				removeFromSortedList(filteredRemove);
			} finally {
				items.endBatchedUpdates();
			}
		}

		postUpdatedCallback();
	}

	@UiThread
	public void refreshData() {
		replaceItems(copyItems());
	}
}
