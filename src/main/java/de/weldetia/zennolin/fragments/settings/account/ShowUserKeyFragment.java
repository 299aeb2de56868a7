/*
 * Shows the user's public or private key as PEM text and lets the user copy it. readArguments
 * takes the title and key type from the fragment arguments. setupViews then exports the matching
 * key from the stored user information, rejoins and rewraps the PEM body, and puts the result into
 * a text view. A floating button copies whatever that view shows to the clipboard, and getTitle
 * hands the argument title to the top bar.
 */
package de.weldetia.zennolin.fragments.settings.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.fragment.StringActionBarInterface;
import de.weldetia.zennolin.model.enums.UserKeyType;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.APIUtils.CryptoUtils;

public class ShowUserKeyFragment extends TopBarBaseFragment implements StringActionBarInterface {

    private String title;
    private UserKeyType keyType;
    private FloatingActionButton fab;

    @Override
    protected void readArguments(@NonNull Bundle arguments) {
        title = arguments.getString("fragment_title");
        // UserKeyType.findByKey maps the "user_key_type" string argument to the enum value that
        // setupViews switches on.
        keyType = UserKeyType.findByKey(arguments.getString("user_key_type"));
    }

    @Override
    protected void setupViews(@NonNull View view, @NonNull Context context) {
        final TextView userKeyTextView = view.findViewById(R.id.tv_user_key);

        String userKey = null;

        StringBuilder sb = new StringBuilder();
        String pemTop, pemBottom;
        String[] lines;

        // Both cases do the same steps on a different key. The first and last PEM lines are kept
        // as header and footer, and every line between them is joined. A body on lines of 40 and
        // 24 characters thus becomes one 64-character string before StringUtils.wrapText breaks it
        // at width 32. A key type matched by neither case leaves userKey null.
        switch (keyType) {
            case PUBLIC_KEY: {
                lines = CryptoUtils.exportKeyToPem(Settings.getInstance().getUserInformation().getPublicKey(), CryptoUtils.keyTypes.publicKey).split("\n");
                pemTop = lines[0];
                pemBottom = lines[lines.length - 1];

                for (int i = 1; i < lines.length - 1; i++) {
                    sb.append(lines[i]);
                }

                userKey = StringUtils.wrapText(sb.toString(), 32);

                userKey = pemTop + "\n" + userKey + "\n" + pemBottom;

                break;
            }

            case PRIVATE_KEY: {
                lines = CryptoUtils.exportKeyToPem(Settings.getInstance().getUserInformation().getPrivateKey(), CryptoUtils.keyTypes.privateKey).split("\n");

                pemTop = lines[0];
                pemBottom = lines[lines.length - 1];

                for (int i = 1; i < lines.length - 1; i++) {
                    sb.append(lines[i]);
                }

                userKey = StringUtils.wrapText(sb.toString(), 32);

                userKey = pemTop + "\n" + userKey + "\n" + pemBottom;

                break;
            }
        }

        //noinspection ConstantConditions
        userKeyTextView.setText(userKey);

        fab = view.findViewById(R.id.fab);
        // The listener reads the text view at click time, so it copies exactly the header,
        // rewrapped body and footer that were displayed.
        fab.setOnClickListener(v -> ComponentUtils.copyTextToClipboard(userKeyTextView.getText().toString()));
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_show_user_key, container, false);
    }
}
