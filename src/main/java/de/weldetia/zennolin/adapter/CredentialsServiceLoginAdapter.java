/*
 * Shows saved sign-in entries for the credentials service login, sorted by name. The SortedList is
 * tied to this adapter through SortedListAdapterCallback, so its changes go directly to the
 * RecyclerView. setItems replaces the whole content in one batched update. Each row shows the
 * entry's name, username and API URL, loads a logo with Glide when an image URL is set, and passes
 * the tapped entry to the sign-in listener.
 */
package de.weldetia.zennolin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dialogs.CredentialsServiceLoginDialog;
import de.weldetia.zennolin.model.CredentialsServiceLoginData;
import de.weldetia.zennolin.other.GlideApp;

import java.util.List;

import javax.annotation.Nonnull;

public class CredentialsServiceLoginAdapter extends RecyclerView.Adapter<CredentialsServiceLoginAdapter.CredentialsViewHolder> {

    private SortedList<CredentialsServiceLoginData> items;
    private CredentialsServiceLoginDialog.OnSignInWithAppListener signInListener;

    public CredentialsServiceLoginAdapter(CredentialsServiceLoginDialog.OnSignInWithAppListener signInListener) {
        this.signInListener = signInListener;
        // The callback is bound to this adapter, so inserts, removals and moves in the SortedList
        // call the matching notify methods.
        items = new SortedList<>(CredentialsServiceLoginData.class, new SortedListAdapterCallback<CredentialsServiceLoginData>(this) {

            @Override
            public boolean areItemsTheSame(CredentialsServiceLoginData item1,
                             CredentialsServiceLoginData item2) {
                return item1.equals(item2);
            }

            @Override
            public boolean areContentsTheSame(CredentialsServiceLoginData oldItem,
                             CredentialsServiceLoginData newItem) {
                // When differsFrom reports a difference, the entry counts as changed and its row
                // is bound again.
                return !oldItem.differsFrom(newItem);
            }

            @Override
            public int compare(CredentialsServiceLoginData o1, CredentialsServiceLoginData o2) {
                // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha" because
                // uppercase letters have lower code points.
                return o1.getName().compareTo(o2.getName());
            }
        });
    }

    static class CredentialsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowLayout;
        private ImageView logoView;
        private TextView schoolView;
        private TextView usernameView;
        private TextView displayNameView;

        CredentialsViewHolder(View itemView) {
            super(itemView);

            rowLayout = itemView.findViewById(R.id.ll_row);
            logoView = itemView.findViewById(R.id.iv_logo);
            schoolView = itemView.findViewById(R.id.tv_school);
            usernameView = itemView.findViewById(R.id.tv_username);
            displayNameView = itemView.findViewById(R.id.tv_user_display);
        }
    }

    @Override
    @Nonnull
    public CredentialsViewHolder onCreateViewHolder(@Nonnull final ViewGroup parent, final int position) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.row_sign_in_app, parent, false);
        return new CredentialsServiceLoginAdapter.CredentialsViewHolder(v);
    }

    @SuppressWarnings("UnusedParameters")
    private void onRowClick(CredentialsServiceLoginData signInData, View v) {
        signInListener.onAppSignIn(signInData);
    }

    @Override
    public void onBindViewHolder(final CredentialsViewHolder holder, final int position) {
        final CredentialsServiceLoginData signInData = items.get(position);

        holder.schoolView.setText(signInData.getName());
        // The username goes into the display-name view and the API URL into the username view.
        holder.displayNameView.setText(signInData.getUsername());
        holder.usernameView.setText(signInData.getApiUrl());
        // getImageUrl must not return null, since isEmpty is called on it directly; an empty URL
        // skips the Glide load.
        if (!signInData.getImageUrl().isEmpty()) {
            GlideApp.with(holder.logoView)
                    .load(signInData.getImageUrl())
                    .into(holder.logoView);
        }

        holder.rowLayout.setOnClickListener(v -> onRowClick(signInData, v));
    }

    @Override
    public int getItemCount() {
        // items is assigned in the constructor, so the zero branch is reached only if the field is
        // null.
        return items != null ? items.size() : 0;
    }

    public void setItems(List<CredentialsServiceLoginData> items) {
        // Inside the batch, the removals from clear and the inserts from addAll are merged by
        // SortedList and sent as combined notifications at endBatchedUpdates.
        this.items.beginBatchedUpdates();
        this.items.clear();
        this.items.addAll(items);
        this.items.endBatchedUpdates();
    }
}
