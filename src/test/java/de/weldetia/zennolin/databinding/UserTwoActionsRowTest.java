/*
 * Binds one offline user into three row layouts through UserViewHolder, then sets the model online
 * and flushes the bindings without binding again. In each layout the badge must change from
 * INVISIBLE to VISIBLE. This shows the layouts read the online state from the bound model every
 * time bindings run.
 */
package de.weldetia.zennolin.databinding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import org.robolectric.RuntimeEnvironment;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.users.adapter.UserAdapterModel;
import de.weldetia.zennolin.users.adapter.UserViewHolder;
import de.weldetia.zennolin.users.verification.UserVerificationStatus;
import de.weldetia.zennolin_api.model.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The user rows the user lists bind through their view holder: a user coming online after the bind shows the online badge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserTwoActionsRowTest {

    /** Inflates the row and binds an offline user into it through the lists' holder. */
    private static UserAdapterModel bindOfflineUser(ViewDataBinding binding) {
        // Only the id is set on the user; the shown name comes from the model.
        User user = new User();
        user.setId(7L);
        UserAdapterModel model = new UserAdapterModel(user, "Ben Berger", "", R.attr.textColorSubtitle, 0, false,
                UserVerificationStatus.NOT_VERIFIED, false, true, 0, 0, 0);
        // The holder gets null as its second argument, and bind is called directly on the row.
        new UserViewHolder<>(binding, null).bind(model, false);
        // Flushing here puts the offline state on the views before the test reads the badge.
        binding.executePendingBindings();
        return model;
    }

    /**
     * The binding type is inferred from the assignment target, so each test receives its generated
     * class; a layout of another type would fail with a ClassCastException there.
     */
    private static <B extends ViewDataBinding> B inflate(int layout) {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), de.zennolin.thwapp.R.style.AppTheme_THWApp_NoActionBar);
        return DataBindingUtil.inflate(LayoutInflater.from(context), layout, null, false);
    }

    /** The user comes online after the bind, as the lists' status observer sets it on the bound model. */
    @Test
    public void theTwoActionsRowShowsTheBadgeOfAUserComingOnline() {
        RowUserTwoActionsBinding binding = inflate(R.layout.row_user_two_actions);
        UserAdapterModel model = bindOfflineUser(binding);
        // Offline leaves the badge INVISIBLE, keeping its space, rather than GONE.
        assertEquals(View.INVISIBLE, binding.badgeView.getVisibility());

        // Only the model changes here; executePendingBindings then applies it, so the badge update
        // comes from the binding, not from a new bind call.
        model.setOnline(true);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.badgeView.getVisibility());
    }

    @Test
    public void theIconActionRowShowsTheBadgeOfAUserComingOnline() {
        RowUserIconActionBinding binding = inflate(R.layout.row_user_icon_action);
        UserAdapterModel model = bindOfflineUser(binding);
        assertEquals(View.INVISIBLE, binding.badgeView.getVisibility());

        model.setOnline(true);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.badgeView.getVisibility());
    }

    @Test
    public void theDefaultRowShowsTheBadgeOfAUserComingOnline() {
        RowTwoLinesUserBinding binding = inflate(R.layout.row_two_lines_user);
        UserAdapterModel model = bindOfflineUser(binding);
        // This layout names its badge onlineBadge instead of badgeView, but the same visibility
        // rule holds.
        assertEquals(View.INVISIBLE, binding.onlineBadge.getVisibility());

        model.setOnline(true);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.onlineBadge.getVisibility());
    }
}
