/*
 * Shows one company row with its name, a pluralised user count, an unread badge, its logo and a
 * check icon when selected, and forwards row taps to the adapter's click callback. The check
 * drawable and its tint color are static, shared by all holders and loaded from resources by the
 * first one built. companyId tracks the bound company and returns to -1 on unbind.
 */
package de.weldetia.zennolin.adapter.view_holder.company;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.CompanyImageView;
import de.weldetia.zennolin.model.ui_models.UICompany;

public class CompanyViewHolder extends BaseViewHolder<UICompany> implements View.OnClickListener {
    private static Drawable checkIcon;
    private static int selectedColor;
    private MainListAdapter.ViewHolderClicks clicks;
    private long companyId = -1;

    private ViewGroup layout;
    private ImageView iconView;
    private TextView titleView;
    private TextView detailView;
    private CompanyImageView logo;
    private BadgeView badgeView;

    public CompanyViewHolder(final View itemView, MainListAdapter.ViewHolderClicks clicks) {
        super(itemView);
        Context context = itemView.getContext();
        // Zero doubles as the not-yet-loaded marker for the static color, so the lookup runs only
        // until one holder has stored a value.
        if (selectedColor == 0) {
            selectedColor = ContextCompat.getColor(context, R.color.state_ok);
        }
        if (checkIcon == null) {
            checkIcon = ContextCompat.getDrawable(context, R.drawable.ic_done_white_24dp);
        }

        this.clicks = clicks;
        this.layout = itemView.findViewById(R.id.ll_company);
        this.logo = itemView.findViewById(R.id.logo);
        this.titleView = itemView.findViewById(R.id.title);
        this.detailView = itemView.findViewById(R.id.detail);
        this.badgeView = itemView.findViewById(R.id.badge);
        this.iconView = itemView.findViewById(R.id.icon);

        itemView.setOnClickListener(this);
    }

    @Override
    public void unbind() {
        companyId = -1;
    }

    @Override
    public void bind(UICompany user, boolean selected) {
        companyId = user.getId();
        this.titleView.setText(user.getName());

        // The count is narrowed to int because the plural lookup takes an int both to pick the
        // plural form and to fill in the number.
        int userCount = (int) user.getUserCount();
        this.detailView.setText(itemView.getContext().getResources().getQuantityString(R.plurals.users, userCount, userCount));

        if (selected) {
            this.iconView.setVisibility(View.VISIBLE);
            this.iconView.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
            this.iconView.setImageDrawable(checkIcon);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so selected and
            // unselected rows take the same room.
            this.iconView.setVisibility(View.INVISIBLE);
        }

        int unreadMessages = user.getUnreadMessages();
        this.badgeView.setCount(unreadMessages);

        logo.loadCompany(user, companyId);
    }

    @Override
    public void onClick(View view) {
        if (clicks != null) {
            // Passes -1 as the second argument and the holder's current adapter position as the
            // third; with no listener set the tap is ignored.
            clicks.onItemClick(view, -1, getAdapterPosition());
        }
    }
}
