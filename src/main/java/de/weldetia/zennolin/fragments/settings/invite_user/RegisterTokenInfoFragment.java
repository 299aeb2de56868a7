/*
 * Shows the details of one existing registration token. createFragmentBundle stores the parcelable
 * model under "key_token", and readArguments reads it back. onCreateView inflates a data-bound
 * layout under the default theme. onViewInflated binds an ActionHandler, and each onResume binds a
 * fresh TokenInfoViewModel with formatted strings. The handler opens the token's user list or
 * copies its key.
 */
package de.weldetia.zennolin.fragments.settings.invite_user;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.activity.ActionBarInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.ui_models.UIRegistrationTokenModel;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.RoleUtils;

public class RegisterTokenInfoFragment extends TopBarBaseFragment implements ResourceActionBarInterface {

    private UIRegistrationTokenModel token;
    private ViewDataBinding binding;

    /**
     * The "key_token" key must match the one read in readArguments.
     */
    public static FragmentCreationBundle createFragmentBundle(UIRegistrationTokenModel token) {
        return new FragmentCreationBundle.Builder(RegisterTokenInfoFragment.class, TopBarActivity.class)
                .addClass(ActionBarInterface.class)
                .putParcelable("key_token", token)
                .build();
    }

    @Override
    protected void readArguments(@NonNull Bundle args) {
        super.readArguments(args);
        token = args.getParcelable("key_token");
    }

    @Override
    protected void onViewInflated(@NonNull View viewToInflate, @NonNull Context context) {
        // The handler reads the token field when clicked, so readArguments must have run before
        // any tap.
        binding.setVariable(11, new ActionHandler());
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public int getTitleRes() {
        return R.string.key_informations;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wraps the host activity with the app's default theme from settings before inflating, so
        // the layout is styled by that theme.
        ContextThemeWrapper themeWrapper = new ContextThemeWrapper(getHostActivity(), de.weldetia.zennolin.settings.Settings.getInstance().getThemeSettings().getDefaultTheme().getThemeResId());
        inflater = inflater.cloneInContext(themeWrapper);
        binding = DataBindingUtil.inflate(inflater, R.layout.registertokens_info_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new view model on every resume reformats the dates and labels with the current
        // context.
        binding.setVariable(336, new TokenInfoViewModel(token, getContext()));
    }

    /**
     * Turns the token model into display strings once, at construction. A null validUntil or
     * repeatUntil becomes the "unlimited" text, and the id is stored but has no getter.
     */
    public static class TokenInfoViewModel {

        long id;
        String role;
        String created;
        String validUntil;
        String key;
        String usage;
        String repeatUntil;

        TokenInfoViewModel(UIRegistrationTokenModel model, Context context) {
            this.id = model.getId();
            this.key = model.getKey();
            this.role = RoleUtils.getLocalizedRoleName(model.getRole(), context);
            this.created = DateUtils.formatDate(context, model.getCreated());

            if (model.getValidUntil() != null) {
                this.validUntil = DateUtils.formatDate(context, model.getValidUntil());
            } else {
                this.validUntil = context.getString(R.string.unlimited);
            }

            if (model.getRepeatUntil() != null) {
                this.repeatUntil = DateUtils.formatDate(context, model.getRepeatUntil());
            } else {
                this.repeatUntil = context.getString(R.string.unlimited);
            }

            // With a positive count, usage becomes the "value of max" string; for example, usage 3
            // and count 10 fill it with 3 and 10. With a count of 0 or less it is just the usage
            // number, such as "3".
            if (model.getCount() > 0) {
                this.usage = context.getString(R.string.value_of_max, model.getUsage(), model.getCount());
            } else {
                this.usage = Integer.toString(model.getUsage());
            }
        }

        public String getCreated() {
            return created;
        }

        /**
         * Returns the full key string.
         */
        public String getTokenNotShown() {
            return key;
        }

        public String getValidUntil() {
            return validUntil;
        }

        /**
         * Returns the usage string built in the constructor.
         */
        public String getUser() {
            return usage;
        }

        public String getRole() {
            return role;
        }

        /**
         * Returns the formatted repeat-until date, or "unlimited".
         */
        public String getUsesLeft() {
            return repeatUntil;
        }
    }

    /**
     * Click listeners for the layout. Both act on the token read from the arguments.
     */
    public class ActionHandler {

        public final View.OnClickListener onUsersClick = v -> openUsersScreen(v);
        public final View.OnClickListener onCopyClick = v -> copyToken(v);

        private void openUsersScreen(View view) {
            // Passes the whole token model to the users screen and opens it.
            openFragmentFromBundle(RegisterTokenUsersFragment.newInstance(token), true);
        }

        private void copyToken(View view) {
            ComponentUtils.copyTextToClipboardWithMessage(token.getKey(), R.string.register_token_clipboard);
        }
    }

}
