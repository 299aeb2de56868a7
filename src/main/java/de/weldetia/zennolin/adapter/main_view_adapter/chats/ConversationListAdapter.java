/*
 * Shows conversations and drives their lazy loading. The adapter owns a ConversationLazyLoader,
 * hands it to each ConversationViewHolder, and forwards the RecyclerView's scroll state changes to
 * it so pending conversations are fetched once scrolling stops. It also adds a broadcasts button
 * row when no filter is active and the company permissions allow broadcasts, either as an extra
 * item or through addBroadcastsButton.
 */
package de.weldetia.zennolin.adapter.main_view_adapter.chats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.main_view_adapter.chats.loader.ChatListLazyLoader;
import de.weldetia.zennolin.adapter.main_view_adapter.chats.loader.ConversationLazyLoader;
import de.weldetia.zennolin.adapter.view_holder.main.ConversationViewHolder;
import de.weldetia.zennolin.broadcasts.ui.BroadcastsFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.model.ChatBaseUIModel;
import de.weldetia.zennolin.model.MainListButton;
import de.weldetia.zennolin.utils.CompanyPermissionUtils;
import de.weldetia.zennolin_api.model.enums.ChatType;

import java.util.Collection;

public class ConversationListAdapter extends ChatListAdapter {

	private RecyclerView.OnScrollListener scrollListener;


	public ConversationListAdapter(@Nullable ViewHolderClicks clicks) {
		super(clicks);
		chatType = ChatType.CONVERSATION;
		lazyLoader = new ConversationLazyLoader();
	}


	@NonNull
	@Override
	public ConversationViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
	                                                 int viewType) {
		Context c = createThemedContext(parent);
		LayoutInflater li = LayoutInflater.from(c);
		ViewDataBinding vdb = DataBindingUtil.inflate(li, viewType, parent, false);
		return new ConversationViewHolder(vdb, clicks, getLazyLoader());
	}

	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// The listener is built once and reused, so onDetachedFromRecyclerView removes the same
		// instance that was added here.
		if (scrollListener == null) {
			scrollListener = new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, final int newState) {
					// Reads the outer field into a local so the null check and the call use the
					// same reference.
					ChatListLazyLoader lazyLoader1 = lazyLoader;
					if (lazyLoader1 != null) {
						lazyLoader1.onScrollStateChanged(newState);
					}
				}
			};
		}
		recyclerView.addOnScrollListener(scrollListener);
	}


	@Override
	public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		if (scrollListener != null) {
			recyclerView.removeOnScrollListener(scrollListener);
		}
	}

	@Override
	public Collection<ChatBaseUIModel> getExtraItems() {
		Collection<ChatBaseUIModel> extraItems = super.getExtraItems();

		// All three conditions must hold: no active filter, broadcasts enabled, and broadcast
		// permission ALLOWED. Otherwise the base extras are returned as they are.
		if (!isFiltering() &&
				CompanyPermissionUtils.hasBroadcasts() &&
				CompanyPermissionUtils.getBroadcastPermission() == CompanyPermissionUtils.Result.ALLOWED) {
			MainListButton broadcast = new MainListButton(App.getAppContext().getString(R.string.broadcasts), BroadcastsFragment.createFragmentBundle());
			extraItems.add(broadcast);
		}
		return extraItems;
	}

	public boolean addBroadcastsButton() {
		// While a filter is active the list is left unchanged and false is returned.
		if (isFiltering()) {
			return false;
		}
		boolean canHasBroadcasts = CompanyPermissionUtils.hasBroadcasts() &&
				CompanyPermissionUtils.getBroadcastPermission() == CompanyPermissionUtils.Result.ALLOWED;

		final MainListButton button = new MainListButton(
				App.getAppContext().getString(R.string.broadcasts), BroadcastsFragment.createFragmentBundle());
		// Adds the button when broadcasts are available and removes it otherwise; the return value
		// says which.
		if (canHasBroadcasts) {
			addItem(button);
		} else {
			removeItem(button);
		}
		return canHasBroadcasts;
	}
}
