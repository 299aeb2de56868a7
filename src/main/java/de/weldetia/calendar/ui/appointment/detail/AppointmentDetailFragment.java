/*
 * Shows one appointment read from the arguments bundle and lets the user accept or decline it.
 * onCreateView binds the views and button listeners, then each onResume builds a fresh
 * AppointmentDetailPresenter, hands it the appointment and asks it to show the details and load
 * the user's invitation type. The presenter talks back through the AppointmentDetailView methods,
 * which fill the views, toggle sections by event type and react to the invitation state. Accept
 * and confirmed decline both go back to the presenter through respond. onDestroyView detaches and
 * drops the presenter, so a new one is bound on the next resume.
 */
package de.weldetia.calendar.ui.appointment.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.calendar.CalendarAdapter;
import de.weldetia.calendar.R;
import de.weldetia.calendar.SCCalendarActivity;
import de.weldetia.calendar.data.appointment.EventRepository;
import de.weldetia.calendar.domain.presenter.appointment.detail.AppointmentDetailPresenter;
import de.weldetia.calendar.domain.presenter.appointment.detail.AppointmentDetailView;
import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.entity.SCEventRepeat;
import de.weldetia.calendar.entity.SCEventType;
import de.weldetia.calendar.entity.SCInvitation;
import de.weldetia.calendar.entity.SCRespondStatus;
import de.weldetia.calendar.entity.SCUser;
import de.weldetia.calendar.interfaces.fragment.FloatingActionButtonInterface;
import de.weldetia.calendar.ui.appointment.adapter.InvitationListRvAdapter;
import de.weldetia.calendar.ui.appointment.view.CloseableItemView;
import de.weldetia.calendar.ui.appointment.view.EventConfirmationView;
import de.weldetia.calendar.ui.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * In this class the details of an appointment can be displayed.
 * The appointment has to be put as data Serializable in the arguments bundle, where the key must be "appointment" to properly fetch the data.
 * Displayed are: name, location (if provided), type, creator, last editor (if edited), participants (if provided), begin, end,
 * note (if provided) and repetition (if repeating).
 * Buttons for accepting or declining the invitation are displayed, declining has to be confirmed.
 * When rejected, the fragment is automatically closed.
 * The edit menu item is only shown when the appointment is synced.
 */
public class AppointmentDetailFragment extends BaseFragment implements AppointmentDetailView, FloatingActionButtonInterface {

    private final String className = this.getClass().getName();
    /**
     * Bound once in onCreateView from the inflated layout; every method that writes to them
     * assumes onCreateView has already run for the current view.
     */
    private TextView nameView, locationView, typeView, creatorNameView, beginView, endView, noteView, participantsLabel, noteLabel, repeatView,
            editorNameView, editorLabel;
    private CloseableItemView editorIcon, creatorIcon;
    private View editorContainer;
    private RecyclerView invitationsList;
    /**
     * Replaced on every onResume from the arguments bundle; showPrivateEvent and addMenuItems read
     * it, so it is null until the first resume.
     */
    private Appointment appointment;
    private Group repeatGroup;
    /**
     * Built only by showAppointment, for a private event with invitees or a channel event with
     * channels; while null the participants list and its label are hidden.
     */
    private InvitationListRvAdapter invitationAdapter;
    /**
     * Taken from the host activity in onResume when still null and cleared in onDestroyView.
     */
    private CalendarAdapter calendarAdapter;
    private EventConfirmationView confirmationView;
    private Button acceptButton, declineButton;
    /**
     * A new instance is made on each onResume and detached and nulled in onDestroyView, so it is
     * only non-null between those two calls.
     */
    private AppointmentDetailPresenter presenter;

    public AppointmentDetailFragment() {
    }

    /**
     * Maps a repeat mode to its localized word, for example WEEKLY gives scCal_weekly; null and
     * any value not listed give scCal_unknown. showAppointment calls this only for modes other
     * than NONE and UNKNOWN.
     */
    private String getRepeatText(@Nullable SCEventRepeat repeatMode) {
        int textResource;
        if (repeatMode != null) {

            switch (repeatMode) {
                case NONE:
                    textResource = R.string.scCal_never;
                    break;
                case DAILY:
                    textResource = R.string.scCal_daily;
                    break;
                case WEEKLY:
                    textResource = R.string.scCal_weekly;
                    break;
                case MONTHLY:
                    textResource = R.string.scCal_monthly;
                    break;
                case YEARLY:
                    textResource = R.string.scCal_yearly;
                    break;
                default:
                    textResource = R.string.scCal_unknown;
                    break;

            }
        } else {
            textResource = R.string.scCal_unknown;
        }
        return getString(textResource);
    }

    /**
     * Matches the dialog click listener signature so the positive button can call it; both
     * arguments are unused.
     */
    private void onDeclineConfirmed(DialogInterface dialog, int which) {
        presenter.respond(SCRespondStatus.DECLINED);
    }

    /**
     * Accepting needs no confirmation, unlike declining, and goes straight to the presenter.
     */
    private void onAcceptClicked(View view) {
        presenter.respond(SCRespondStatus.ACCEPTED);
    }

    private void onDeclineClicked(View view) {
        showDeclineDialog();
    }

    /**
     * getColor needs a context, so nothing changes while the fragment is detached; the decline
     * background is cleared so only the accept button stands out.
     */
    private void showAcceptedState() {
        if (getContext() != null) {
            declineButton.setBackgroundColor(Color.TRANSPARENT);
            acceptButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.scCal_Green));
        }
    }

    private void disableDeclineButton() {
        if (getContext() != null) {
            declineButton.setEnabled(false);
        }
    }

    private void showDeclineDialog() {
        // A user who has already rejected gets no dialog, so the decline cannot be sent twice from
        // here.
        if (presenter.getInvitationType() == SCInvitation.SCInvitationType.REJECTED) {
            return;
        }

        // Only the positive button sends the decline; the negative button and a cancel by touch or
        // back both just close the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.scCal_declineEvent_title)
                .setMessage(R.string.scCal_declineEvent_warning)
                .setCancelable(true)
                .setPositiveButton(R.string.scCal_confirm, (dialog, which) -> onDeclineConfirmed(dialog, which))
                .setNegativeButton(R.string.scCal_cancel, (dialog, which) -> dialog.cancel())
                .show();
    }

    /**
     * Returns the appointment loaded by the last onResume, or null before the first one.
     */
    public Appointment getAppointment() {
        return appointment;
    }

    @Override
    public void showAppointment(Appointment appointment) {
        nameView.setText(appointment.getTitle());

        // A null or empty location hides the view.
        if (appointment.getLocation() != null && appointment.getLocation().length() > 0) {
            locationView.setText(appointment.getLocation());
        } else {
            locationView.setVisibility(View.GONE);
        }

        SCUser creator = appointment.getCreator();
        creatorNameView.setText(creator.getName());
        creatorIcon.setData(creator);
        creatorIcon.setText(creator.getName());
        // With a non-empty description, the creator's description is used as the image source
        // through the activity's bitmap holder, and the name letter and text are turned off;
        // otherwise the icon shows only the name text. The cast requires the host to be an
        // SCCalendarActivity.
        if (creator.getDescription() != null && !creator.getDescription().isEmpty()) {
            creatorIcon.setBitmapHolder(((SCCalendarActivity) getActivity()).getBitmapHolder());
            creatorIcon.setImageSource(creator.getDescription());
            creatorIcon.setShowInitialLetter(false);
            creatorIcon.setShowFullText(false);
        }

        if (appointment.getDescription() != null && appointment.getDescription().length() > 0) {
            noteView.setText(appointment.getDescription());
        } else {
            noteView.setVisibility(View.GONE);
            noteLabel.setVisibility(View.GONE);
        }

        SCUser editor = appointment.getModifier();
        long modified = appointment.getLastModified();
        // The editor block is shown only when a modifier is set and lastModified is strictly later
        // than created; equal timestamps hide it.
        if (editor != null && modified > appointment.getCreated()) {
            // The modification time is formatted day first in the default locale, for example
            // 05.03.2024, 14:30, then wrapped by the scCal_fullDateTime template.
            String stringDate = getString(R.string.scCal_fullDateTime, new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault()).format(new Date(modified)));
            editorLabel.setText(getString(R.string.scCal_editor, stringDate));
            editorNameView.setText(editor.getName());
            editorIcon.setData(editor);
            editorIcon.setText(editor.getName());
            if (editor.getDescription() != null && !editor.getDescription().isEmpty()) {
                editorIcon.setBitmapHolder(((SCCalendarActivity) getActivity()).getBitmapHolder());
                editorIcon.setImageSource(editor.getDescription());
                editorIcon.setShowInitialLetter(false);
                editorIcon.setShowFullText(false);
            }
            editorLabel.setVisibility(View.VISIBLE);
            editorContainer.setVisibility(View.VISIBLE);
        } else {
            editorLabel.setVisibility(View.GONE);
            editorContainer.setVisibility(View.GONE);
        }

        // Begin and end use the long pattern with the full weekday and month names of the default
        // locale.
        beginView.setText(getString(R.string.scCal_fullDateTime, new SimpleDateFormat("EEEE, dd. MMMM, yyyy HH:mm", Locale.getDefault()).format(new java.util.Date(appointment.getStart()))));
        endView.setText(getString(R.string.scCal_fullDateTime, new SimpleDateFormat("EEEE, dd. MMMM, yyyy HH:mm", Locale.getDefault()).format(new java.util.Date(appointment.getEnd()))));


        typeView.setText(appointment.getType().getTextResource());
        // Private events list their invited users and channel events their channels; each case
        // needs a non-empty collection and uses its own adapter constructor.
        if (appointment.getType() == SCEventType.PRIVATE && !appointment.getInvitedUsers().isEmpty()) {
            invitationAdapter = new InvitationListRvAdapter(new ArrayList(appointment.getInvitedUsers()), ((SCCalendarActivity) getActivity()).getBitmapHolder());
        } else if (appointment.getType() == SCEventType.CHANNEL && !appointment.getChannels().isEmpty()) {
            ArrayList channels = new ArrayList<>(appointment.getChannels());
            invitationAdapter = new InvitationListRvAdapter(((SCCalendarActivity) getActivity()).getBitmapHolder(), channels);
        }
        // When neither branch built an adapter, the list and its label are hidden.
        if (invitationAdapter != null) {
            invitationsList.setVisibility(View.VISIBLE);
            participantsLabel.setVisibility(View.VISIBLE);
            invitationsList.setHasFixedSize(true);
            invitationsList.setNestedScrollingEnabled(false);
            invitationsList.setAdapter(invitationAdapter);
        } else {
            invitationsList.setVisibility(View.GONE);
            participantsLabel.setVisibility(View.GONE);
        }

        SCEventRepeat repeatMode = appointment.getRepeat();
        long endDate = appointment.getRepeatEnd();
        // Only real repeat modes show the repeat section; NONE and UNKNOWN hide the whole group. A
        // null mode passes this test and shows the unknown text.
        if (repeatMode != SCEventRepeat.NONE && repeatMode != SCEventRepeat.UNKNOWN) {

            String rep = getRepeatText(repeatMode);

            String endString;
            // A positive repeat end shows the text with an end date; zero or a negative value
            // shows the endless text.
            if (endDate > 0) {
                String end = getString(R.string.scCal_fullDateTime, new SimpleDateFormat("EEEE, dd. MMMM, yyyy HH:mm", Locale.getDefault()).format(new java.util.Date(endDate)));
                endString = getString(R.string.scCal_eventDetailsRepeatWithEnd, rep, end);
            } else {
                endString = getString(R.string.scCal_eventDetailsRepeatEndless, rep);
            }
            repeatView.setText(endString);
        } else {
            repeatGroup.setVisibility(View.GONE);
        }
    }

    public int getOptionsMenuId() {
        return 0;
    }

    @Override
    public void showInvitationType(SCInvitation.SCInvitationType type) {
        // CREATOR shows the accepted state and disables decline, ACCEPTED only shows the accepted
        // state, and REJECTED leaves the screen through the activity's back handling. Other values
        // change nothing.
        switch (type) {
            case CREATOR:
                showAcceptedState();
                disableDeclineButton();
                break;
            case ACCEPTED:
                showAcceptedState();
                break;
            case REJECTED:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.scCal_eventDetails;
    }

    @Override
    public int getNavigationIconResId() {
        return R.drawable.sc_back_arrow;
    }

    @Override
    public int getFabTooltipResource() {
        return R.string.scCal_fabTooltipTextEditEvent;
    }

    @Override
    public void showPrivateEvent() {
        // if this is our own event we can't accept/reject anything
        EventRepository repository = EventRepository.getInstance();
        // Hides the accept and decline box when the current user created the event. blockingGet
        // blocks the calling thread until the repository yields the current user; without a
        // repository the box stays visible.
        if (repository != null && appointment.getCreator().getId() == repository.getCurrentUser().blockingGet().getId()) {
            confirmationView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showChannelEvent() {
        // Channel events cannot be answered here, so the box is always hidden.
        confirmationView.setVisibility(View.GONE);
    }

    @Override
    public boolean hasMenu() {
        return true;
    }

    @Override
    public int getFabVisibility() {
        // The floating button is hidden on this screen, so the click handler below has nothing to
        // do.
        return View.GONE;
    }

    @Override
    public int getFabIconResource() {
        // The button stays hidden on this screen, so it carries no icon.
        return 0;
    }

    @Override
    public void onFabClicked(View v) {

    }

    @Override
    public ColorStateList getAccentColorStateList(Context context) {
        // resolveAttribute with true follows references, so typedValue.data holds the final theme
        // accent color, which is returned as a single-state list.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        return ColorStateList.valueOf(typedValue.data);
    }

    @Override
    public int getMenuResId() {
        return R.menu.menu_appointment_details;
    }

    @Override
    public void showError(String error) {
        // The only button just closes the dialog; the error text is shown as given.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.scCal_error)
                .setMessage(error)
                .setCancelable(true)
                .setPositiveButton(R.string.scCal_ok, (dialog, which) -> {
                })
                .show();
    }

    @Override
    public void showCompanyEvent() {
        // Company events have no participant list and cannot be answered.
        invitationsList.setVisibility(View.GONE);
        participantsLabel.setVisibility(View.GONE);
        confirmationView.setVisibility(View.GONE);
    }

    @Override
    public void setEditAllowed(boolean allowed) {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.appointment_detail_fragment, container, false);

        nameView = rootView.findViewById(R.id.scCal_nameInput);
        locationView = rootView.findViewById(R.id.scCal_locationInput);
        typeView = rootView.findViewById(R.id.scCal_typeInput);
        // Creator and editor use the same inner layout, so the same child ids are looked up within
        // each container.
        creatorNameView = rootView.findViewById(R.id.scCal_creatorInput).findViewById(R.id.scCal_participatorNameValue);
        creatorIcon = rootView.findViewById(R.id.scCal_creatorInput).findViewById(R.id.scCal_participatorNameIcon);
        editorContainer = rootView.findViewById(R.id.scCal_editorInput);
        editorNameView = editorContainer.findViewById(R.id.scCal_participatorNameValue);
        editorIcon = editorContainer.findViewById(R.id.scCal_participatorNameIcon);
        editorLabel = rootView.findViewById(R.id.scCal_editorLabel);
        beginView = rootView.findViewById(R.id.scCal_beginInput);
        endView = rootView.findViewById(R.id.scCal_endInput);
        noteView = rootView.findViewById(R.id.scCal_noteInput);
        noteLabel = rootView.findViewById(R.id.scCal_noteLabel);
        participantsLabel = rootView.findViewById(R.id.scCal_participantsLabel);
        invitationsList = rootView.findViewById(R.id.scCal_invitationsRv);
        repeatView = rootView.findViewById(R.id.scCal_repeatInput);
        // The layout manager is set here once; showAppointment only swaps in the adapter.
        invitationsList.setLayoutManager(new LinearLayoutManager(getContext()));
        repeatGroup = rootView.findViewById(R.id.scCal_groupEventDetailsRepeat);

        confirmationView = rootView.findViewById(R.id.scCal_confirm_box);
        acceptButton = confirmationView.findViewById(R.id.scCal_confirm_box_accept);
        declineButton = confirmationView.findViewById(R.id.scCal_confirm_box_decline);
        // Method references route the clicks through the presenter, which exists only between
        // onResume and onDestroyView.
        acceptButton.setOnClickListener(this::onAcceptClicked);
        declineButton.setOnClickListener(this::onDeclineClicked);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the reference is dropped, so it stops calling this
        // view.
        if (presenter != null) {
            presenter.detach();
        }
        presenter = null;
        invitationsList = null;
        noteLabel = null;
        noteView = null;
        beginView = null;
        endView = null;
        invitationAdapter = null;
        locationView = null;
        typeView = null;
        nameView = null;
        participantsLabel = null;
        calendarAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Saves state into the arguments bundle itself, which is the bundle onResume reads the
        // appointment from.
        onSaveInstanceState(getArguments());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The host must be an SCCalendarActivity; its command factory supplies the commands the
        // presenter needs.
        SCCalendarActivity activity = (SCCalendarActivity) getActivity();
        if (calendarAdapter == null) {
            calendarAdapter = (CalendarAdapter) getActivity();
        }
        presenter = new AppointmentDetailPresenter(this, activity.getCommandFactory().getEditAppointmentCommand(), activity.getCommandFactory().getAppointmentCommand());
        // The appointment is read again on each resume, so changes to the arguments bundle show up
        // after a pause.
        appointment = (Appointment) getArguments().getSerializable("appointment");

        // The presenter must know the appointment before it is asked to show it or load the
        // invitation type.
        presenter.setAppointment(appointment);
        presenter.showAppointmentDetails();
        presenter.loadInvitationType();
        activity.setCurrentFragmentId(17);
        super.onResume();
    }

    @Override
    protected void addMenuItems(Menu menu) {
        // Hides the edit item when the appointment is not synced; if the menu has no edit item,
        // nothing changes.
        MenuItem item = menu.findItem(R.id.scCal_action_edit);

        if (item == null) {
            return;
        }

        if (!appointment.isSynced()) {
            item.setVisible(false);
        }
    }
}
