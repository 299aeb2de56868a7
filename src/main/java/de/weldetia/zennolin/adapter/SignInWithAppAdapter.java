/*
 * Shows sign-in profiles as rows, kept in a SortedList ordered by school name, so the list stays
 * sorted in whatever order setProfiles receives them. The SortedListAdapterCallback passes each
 * insertion, removal and move of that list to this adapter. Each bound row shows school, display
 * name and user name, and tapping a row hands the profile's id to the listener given at
 * construction.
 */
package de.weldetia.zennolin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dialogs.SignInWithDialog;
import de.weldetia.zennolin.model.untis.UntisProfile;

import java.util.List;

public class SignInWithAppAdapter extends RecyclerView.Adapter<SignInWithAppAdapter.SignInViewHolder> {

    /**
     * Its callback is created with this adapter, so every change made to this list is notified to
     * the RecyclerView.
     */
    private SortedList<UntisProfile> profiles;
    private SignInWithDialog.OnSignInWithAppListener listener;

    public SignInWithAppAdapter(SignInWithDialog.OnSignInWithAppListener listener) {
        this.listener = listener;
        profiles = new SortedList<>(UntisProfile.class,
                new SortedListAdapterCallback<UntisProfile>(this) {
                    @Override
                    public int compare(UntisProfile o1, UntisProfile o2) {
                        // Profiles of the same school compare as 0; SortedList then uses
                        // areItemsTheSame to tell whether such a profile is already present.
                        return o1.getSchool().compareTo(o2.getSchool());
                    }

                    @Override
                    public boolean areContentsTheSame(UntisProfile oldProfile, UntisProfile newProfile) {
                        // Contents count as unchanged whenever the ids match, so a profile that
                        // keeps its id is not reported as changed.
                        return oldProfile.getId().equals(newProfile.getId());
                    }

                    @Override
                    public boolean areItemsTheSame(UntisProfile one, UntisProfile two) {
                        return one.getId().equals(two.getId());
                    }
                });
    }


    @Override
    public void onBindViewHolder(SignInViewHolder holder, int position) {
        // Captured as final for the click listener; each bind replaces the row's listener, so a
        // reused holder reports the profile it now shows.
        final UntisProfile profile = profiles.get(position);
        holder.schoolView.setText(profile.getSchool());
        holder.displayNameView.setText(profile.getDisplayName());
        holder.usernameView.setText(profile.getUserName());

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAppSelected(profile.getId());
            }
        });
    }

    @NonNull
    @Override
    public SignInViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, @NonNull int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_sign_in_app, viewGroup, false);
        return new SignInViewHolder(view);
    }

    public void setProfiles(List<UntisProfile> profiles) {
        // Clear and addAll run in one batch, so their notifications are collected and dispatched
        // together at endBatchedUpdates; an empty list leaves the adapter with no rows.
        this.profiles.beginBatchedUpdates();
        this.profiles.clear();
        this.profiles.addAll(profiles);
        this.profiles.endBatchedUpdates();
    }

    @Override
    public int getItemCount() {
        return this.profiles != null ? this.profiles.size() : 0;
    }

    static class SignInViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowLayout;
        private ImageView logoView;
        private TextView schoolView;
        private TextView usernameView;
        private TextView displayNameView;

        SignInViewHolder(View view) {
            super(view);
            this.rowLayout = view.findViewById(R.id.ll_row);
            this.logoView = view.findViewById(R.id.iv_logo);
            this.schoolView = view.findViewById(R.id.tv_school);
            this.usernameView = view.findViewById(R.id.tv_username);
            this.displayNameView = view.findViewById(R.id.tv_user_display);
        }
    }

}
