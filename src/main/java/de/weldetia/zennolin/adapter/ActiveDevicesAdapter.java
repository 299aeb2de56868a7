/*
 * Shows the account's active devices as a sorted, searchable list. The constructor builds the
 * sorted list with its diff rules and resolves two tint colors once. Each row is inflated from
 * row_active_device and filled by DeviceViewHolder. The holder tints the device icon by whether
 * the device has key material, shows the last login and last request times, and sends row clicks,
 * long clicks and the more-icon click to the fragment's listener along with the row position.
 * unbind undoes the listeners and the tint, so a recycled row carries none of them over.
 */
package de.weldetia.zennolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder;
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.settings.account.ActiveDevicesFragment;
import de.weldetia.zennolin.model.ui_models.UIActiveDevice;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.DeviceTypeUtils;

public class ActiveDevicesAdapter extends LongIdentifierBaseAdapter<UIActiveDevice, ActiveDevicesAdapter.DeviceViewHolder> {

    /**
     * Receives all three row actions (click, long click, details); the view holder reaches it
     * through the outer instance.
     */
    private ActiveDevicesFragment.OnDeviceClickListener deviceClickListener;

    /**
     * Resolved once in the constructor so that bind only applies a stored int to each row.
     */
    private int stateOkColor, linkShareColor;

    public ActiveDevicesAdapter(Context context, ActiveDevicesFragment.OnDeviceClickListener deviceClickListener) {
        super();

        initSortedList(UIActiveDevice.class, new SortedListAdapterCallback<UIActiveDevice>(this) {

            @Override
            public boolean areItemsTheSame(UIActiveDevice item1, UIActiveDevice item2) {
                // Rows are matched by equals; only for matched pairs does areContentsTheSame
                // decide whether a redraw is needed.
                return item1.equals(item2);
            }

            @Override
            public boolean areContentsTheSame(UIActiveDevice oldItem, UIActiveDevice newItem) {
                // When isChanged reports a difference, the SortedList issues a change notification
                // and the row is bound again.
                return !oldItem.isChanged(newItem);
            }

            // newest first: reverse of the natural order
            @Override
            public int compare(UIActiveDevice left, UIActiveDevice right) {
                // The arguments are swapped, so the list runs opposite to UIActiveDevice's own
                // compareTo.
                return right.compareTo(left);
            }
        });

        this.deviceClickListener = deviceClickListener;

        // The context is only used here; the adapter keeps the resolved colors, not the context.
        stateOkColor = ContextCompat.getColor(context, R.color.state_ok);
        linkShareColor = ContextCompat.getColor(context, R.color.background_link_share);
    }


    @Override
    protected String getSearchText(UIActiveDevice item) {
        // Name and app name are joined with no separator, so a query can also match across the
        // seam, e.g. name "Pixel" and app "Zen" give "PixelZen".
        return item.getName() + item.getAppName();
    }

    @NonNull
    @Override
    public ActiveDevicesAdapter.DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.row_active_device, parent, false);
        return new ActiveDevicesAdapter.DeviceViewHolder(view);
    }

    class DeviceViewHolder extends BaseViewHolder<UIActiveDevice> {

        private ImageView deviceTypeIcon;

        private ImageView moreIcon;

        private TextView deviceNameView;

        private TextView authenticatedView;

        private TextView lastActiveView;

        private ConstraintLayout container;

        DeviceViewHolder(View itemView) {
            super(itemView);

            deviceTypeIcon = itemView.findViewById(R.id.iv_device_type);

            moreIcon = itemView.findViewById(R.id.iv_more);

            deviceNameView = itemView.findViewById(R.id.tv_device_name);
            authenticatedView = itemView.findViewById(R.id.tv_authenticated);
            lastActiveView = itemView.findViewById(R.id.tv_last_active);

            container = itemView.findViewById(R.id.container);

        }

        private void onItemClick(int position, UIActiveDevice item, View v) {
            deviceClickListener.onItemClick(position, item);
        }

        @SuppressWarnings("UnusedParameters")
        private boolean onItemLongClick(int position, UIActiveDevice item, View v) {
            deviceClickListener.onItemLongClick(position, item);
            return true;
        }

        private void onMoreClick(int position, UIActiveDevice item, View v) {
            deviceClickListener.onDetailsClick(position, item);
        }


        @Override
        public void unbind() {
            container.setOnClickListener(null);
            container.setOnLongClickListener(null);
            moreIcon.setOnClickListener(null);
            moreIcon.setVisibility(View.VISIBLE);
            deviceTypeIcon.clearColorFilter();
        }

        @Override
        public void bind(UIActiveDevice item, boolean enableCaching) {
            // The position is captured once per bind and the lambdas below carry that value, so
            // the listener receives the position from the last bind.
            int position = getAdapterPosition();

            deviceTypeIcon.setImageResource(DeviceTypeUtils.getDeviceIconSmall(item));

            deviceNameView.setText(item.getName());

            // Both getters must return non-null strings, since isEmpty is called directly; a
            // missing key or signature picks the link-share tint, and only both present pick the
            // ok tint.
            if (item.getEncryptionKey().isEmpty() || item.getKeySignature().isEmpty()) {
                deviceTypeIcon.setColorFilter(linkShareColor);
            } else {
                deviceTypeIcon.setColorFilter(stateOkColor);
            }

            // A null date shows the "unknown" string instead of a formatted date.
            if (item.getLastLogin() != null) {
                authenticatedView.setText(DateUtils.formatDateAndTime(authenticatedView.getContext(), item.getLastLogin()));
            } else {
                authenticatedView.setText(R.string.unknown);
            }

            if (item.getLastRequest() != null) {
                lastActiveView.setText(DateUtils.formatDateAndTime(lastActiveView.getContext(), item.getLastRequest()));
            } else {
                lastActiveView.setText(R.string.unknown);
            }


            // Listeners are replaced on every bind and set to null in unbind, so a recycled view
            // never fires for its previous item.
            container.setOnClickListener(v -> onItemClick(position, item, v));
            container.setOnLongClickListener(v -> onItemLongClick(position, item, v));
            moreIcon.setOnClickListener(v -> onMoreClick(position, item, v));
        }
    }

}
