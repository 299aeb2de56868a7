/*
 * Shows a list of roles with at most one selected, tracked through selectedPosition in the
 * adapter. A holder bound as selected records its position there; a click on another row selects
 * the new item, unselects the old one, refreshes both rows, moves selectedPosition and notifies
 * the listener. Items are matched by UIRole.equals, and stable item ids come from each role's
 * primitive id.
 */
package de.weldetia.zennolin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder;
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.model.ui_models.UIRole;
import de.weldetia.zennolin.utils.RoleUtils;

public class RolesAdapter extends LongIdentifierBaseAdapter<UIRole, RolesAdapter.RoleViewHolder> {

    /**
     * May be null; the click handler checks before calling it.
     */
    private RoleSelectionListener listener;
    /**
     * Adapter position of the selected row, or NO_POSITION when none is; shared by every holder
     * because RoleViewHolder is an inner class.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public RolesAdapter(RoleSelectionListener listener) {
        this.listener = listener;
        initSortedList(UIRole.class, new SortedList.BatchedCallback<>(new SortedListAdapterCallback<UIRole>(this) {
            @Override
            public int compare(UIRole o1, UIRole o2) {
                return o1.compareTo(o2);
            }

            @Override
            public boolean areContentsTheSame(UIRole oldItem, UIRole newItem) {
                return !oldItem.isChanged(newItem);
            }

            @Override
            public boolean areItemsTheSame(UIRole item1, UIRole item2) {
                // Item identity is UIRole.equals, not the id used in getItemId.
                return item1.equals(item2);
            }
        }));
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getIdPrimitive();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.row_user_role;
    }

    @Override
    protected String getSearchText(UIRole content) {
        return content.getName();
    }

    @NonNull
    @Override
    public RoleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new RoleViewHolder(inflater.inflate(viewType, parent, false));
    }

    public interface RoleSelectionListener {
        void onRoleSelected(UIRole role);
    }


    /**
     * Non-static so holders can read and write selectedPosition and the adapter's items.
     */
    class RoleViewHolder extends BaseViewHolder<UIRole> {
        private ConstraintLayout container;
        private ImageView avatarView;
        private TextView roleTextView;
        private ImageView checkedView;

        RoleViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            roleTextView = itemView.findViewById(R.id.tv_role);
            checkedView = itemView.findViewById(R.id.iv_checked);
        }

        /**
         * Example: with row 2 selected, a click on row 5 selects row 5's item, unselects
         * items.get(2), refreshes rows 5 and 2, sets selectedPosition to 5 and notifies the
         * listener. A click on the row that is already selected does nothing.
         */
        private void onRoleClicked(UIRole item, View v) {
            if (selectedPosition != getAdapterPosition()) {
                selectItem(item);

                if (selectedPosition != RecyclerView.NO_POSITION) {
                    unselectItem(items.get(selectedPosition));
                }

                notifyItemChanged(getAdapterPosition());
                notifyItemChanged(selectedPosition);
                selectedPosition = getAdapterPosition();
                if (listener != null) {
                    listener.onRoleSelected(item);
                }
            }
        }

        @Override
        public void unbind() {
            container.setOnClickListener(null);
            roleTextView.setText(null);
        }

        @Override
        public void bind(UIRole item, boolean isSelected) {
            roleTextView.setText(RoleUtils.getLocalizedRoleName(item, roleTextView.getContext()));
            container.setSelected(isSelected);

            if (isSelected) {
                checkedView.setVisibility(View.VISIBLE);
                // Records the position when the row is bound as selected, so the click handler can
                // find and unselect it later.
                selectedPosition = getAdapterPosition();
            } else {
                checkedView.setVisibility(View.INVISIBLE);
            }

            // The lambda captures the item from this bind, which unbind releases by clearing the
            // listener.
            container.setOnClickListener(v -> onRoleClicked(item, v));
        }
    }
}
