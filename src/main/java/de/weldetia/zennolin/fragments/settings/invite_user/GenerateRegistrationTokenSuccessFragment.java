/*
 * Shows a newly created registration token. readArguments takes the token from the "token"
 * argument that the creation screen supplies, and onViewInflated puts it in a text view. It also
 * renders an HTML description with clickable links built from the app name and URL strings, and
 * wires a button that copies the token to the clipboard. Back navigation reports a null result to
 * a full-screen dialog host when there is one.
 */
package de.weldetia.zennolin.fragments.settings.invite_user;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.utils.ComponentUtils;

/**
 * Erfolgsfragment nach erfolgreichem Erzeugen eines neuen Regisrierungs-Schlüssels.
 */
public class GenerateRegistrationTokenSuccessFragment
        extends TopBarBaseFragment
        implements ResourceActionBarInterface {

    private String token;

    private void copyToken(View view) {
        // Copies the token string read in readArguments, not the text view's contents.
        ComponentUtils.copyTextToClipboardWithMessage(token, R.string.register_token_clipboard);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_generate_registration_token_success, container, false);
        return view;
    }

    /**
     * With a FullScreenDialogInterface host, it reports a null result and returns false. Any other
     * host gets true without a callback.
     */
    public boolean onBackPressed() {
        FragmentActivity activity = getHostActivity();

        if (activity instanceof FullScreenDialogInterface) {
            ((FullScreenDialogInterface) activity).onDialogResult(null);
            return false;
        }

        return true;
    }

    @DrawableRes
    @Override
    public int getNavigationIconRes() {
        return R.drawable.ic_close_white_24px;
    }

    @Override
    protected void readArguments(@NonNull Bundle args) {
        token = args.getString("token");
    }

    @Override
    protected void onViewInflated(@NonNull View viewToInflate, @NonNull Context context) {
        TextView tv_description = viewToInflate.findViewById(R.id.tv_description);
        TextView tv_key = viewToInflate.findViewById(R.id.tv_key);
        Button button_copy_key = viewToInflate.findViewById(R.id.button_copy_key);


        tv_key.setText(token);
        // LinkMovementMethod makes the anchors produced by Html.fromHtml respond to taps; without
        // it the links would only render as styled text.
        tv_description.setMovementMethod(LinkMovementMethod.getInstance());
        tv_description.setText(Html.fromHtml(getString(R.string.registration_token_success_link,
                getString(R.string.app_name),
                getString(R.string.app_url))));

        button_copy_key.setOnClickListener(
                (v) -> copyToken(v));

    }

    @Override
    public boolean isSearchVisible() {
        return true;
    }

    @Override
    public int getTitleRes() {
        return R.string.registration_key;
    }
}
