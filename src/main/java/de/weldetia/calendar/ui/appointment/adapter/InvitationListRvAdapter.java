/*
 * Lists the participants of an appointment in one of two modes fixed at construction: channels for
 * a channel event, or invitations for a private event. The constructor that is used sets
 * eventType, and onBindViewHolder and getItemCount then read only the matching list while the
 * other list stays null. Each row shows a name icon and a full name; invitation rows add a status
 * icon, and channel rows hide it.
 */
package de.weldetia.calendar.ui.appointment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.calendar.R;
import de.weldetia.calendar.entity.SCChannel;
import de.weldetia.calendar.entity.SCEventType;
import de.weldetia.calendar.entity.SCInvitation;
import de.weldetia.calendar.ui.appointment.view.BitmapHolder;
import de.weldetia.calendar.ui.appointment.view.CloseableItemView;

import java.util.List;

/**
 * Adapter (RecyclerView.Adapter) zum Anzeigen der Teilnehmer eines Termins (Einladungen oder Kanäle)
 * <p>
 * <p>
 * um diesen Adapter zu verwenden:
 * myRecyclerView.setLayoutManager(new LinearLayoutManager(this)); // einen Layout-Manager muss der RecyclerView haben
 *
 */
public class InvitationListRvAdapter extends RecyclerView.Adapter<InvitationListRvAdapter.ParticipantViewHolder> {

    private List<SCChannel> channels;
    private List<SCInvitation> invitations;
    private BitmapHolder bitmapHolder;
    /**
     * Only CHANNEL or PRIVATE is ever set, and only by the two constructors.
     */
    private SCEventType eventType;


    /**
     * Channel mode: the invitations list stays null and is never read.
     */
    public InvitationListRvAdapter(BitmapHolder bitmapHolder, List<SCChannel> channels) {
        this.channels = channels;
        this.bitmapHolder = bitmapHolder;

        this.eventType = SCEventType.CHANNEL;
    }

    /**
     * Invitation mode: the channels list stays null, and getItemCount reads invitations instead.
     */
    public InvitationListRvAdapter(List<SCInvitation> invitations, BitmapHolder bitmapHolder) {
        this.invitations = invitations;
        this.bitmapHolder = bitmapHolder;

        this.eventType = SCEventType.PRIVATE;
    }


    @Override
    public void onBindViewHolder(@NonNull ParticipantViewHolder holder, int position) {

        if (eventType == SCEventType.PRIVATE)
            holder.bindInvitation(invitations.get(position));
        else if (eventType == SCEventType.CHANNEL)
            holder.bindChannel(channels.get(position));
    }

    @NonNull
    @Override
    public ParticipantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.appointment_detail_participants_list_item, parent, false);
        return new ParticipantViewHolder(view, bitmapHolder);
    }

    @Override
    public int getItemCount() {
        // Example: an adapter built with three invitations reports 3 and never touches the null
        // channel list.
        return eventType == SCEventType.PRIVATE ? invitations.size() : channels.size();
    }

    static class ParticipantViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept to reach the row's resources for the status drawable.
         */
        private View rowView;

        private CloseableItemView nameIcon;
        private TextView nameText;
        private ImageView statusIcon;
        private BitmapHolder bitmapHolder;


        ParticipantViewHolder(@NonNull View itemView, BitmapHolder bitmapHolder) {
            super(itemView);
            rowView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.scCal_participatorNameValue);
            nameIcon = (CloseableItemView) itemView.findViewById(R.id.scCal_participatorNameIcon);
            statusIcon = (ImageView) itemView.findViewById(R.id.scCal_inviteStatusIcon);
            this.bitmapHolder = bitmapHolder;
        }

        public void bindChannel(SCChannel channel) {
            nameIcon.setText(channel.getName());
            nameText.setText(channel.getName());
            // Channels carry no invitation status, so the icon is removed from the layout.
            statusIcon.setVisibility(View.GONE);
        }

        public void bindInvitation(SCInvitation invitation) {
            // Each status value supplies its own drawable through getDrawableId.
            statusIcon.setImageDrawable(rowView.getResources().getDrawable(invitation.getStatus().getDrawableId()));
            statusIcon.setVisibility(View.VISIBLE);
            // The icon takes only the first name, while the label beside it shows the full name.
            nameIcon.setText(invitation.getInvitee()
                    .getFirstName());
            nameText.setText(invitation.getInvitee()
                    .getFullName());
            // The invitee's description is used as the image source. The icon's image is set when
            // it is non-null and cleared otherwise.
            if (invitation.getInvitee().getDescription() != null){
                nameIcon.setData(invitation.getInvitee());
                nameIcon.setBitmapHolder(bitmapHolder);
                nameIcon.setShowInitialLetter(false);
                nameIcon.setImageSource(invitation.getInvitee().getDescription());
                nameIcon.setShowFullText(false);
            } else {
                // Both the holder and the source are reset because holders are recycled, and the
                // icon may still carry the previous invitee's image setup.
                nameIcon.setBitmapHolder(null);
                nameIcon.setImageSource(null);
                nameIcon.setShowInitialLetter(true);
            }
        }

    }
}
