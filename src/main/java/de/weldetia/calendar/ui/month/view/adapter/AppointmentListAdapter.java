/*
 * Displays appointments as RecyclerView rows through data binding. Each row's binding gets its
 * appointment and the shared selection listener, plus the current user pushed in by the event
 * repository. The adapter holds the list and listener until detach clears both, after which it
 * reports zero rows. Setting a new list does not notify the RecyclerView by itself.
 */
package de.weldetia.calendar.ui.month.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.calendar.data.appointment.EventRepository;
import de.weldetia.calendar.databinding.AppointmentRvItemBinding;
import de.weldetia.calendar.entity.Appointment;

import java.util.List;

public class AppointmentListAdapter extends RecyclerView.Adapter<AppointmentListAdapter.AppointmentViewHolder> {

    private OnAppointmentSelectedListener listener;
    private List<Appointment> appointments;

    public AppointmentListAdapter(
        @Nullable
            OnAppointmentSelectedListener listener,
        @Nullable
            List<Appointment> appointments) {
        this.listener = listener;
        this.appointments = appointments;
    }

    /**
     * Drops the list and listener, so getItemCount returns 0 afterwards; holders already bound
     * keep the listener they were given.
     */
    public void detach() {
        this.appointments = null;
        this.listener = null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every position its own type, so the
        // RecyclerView only reuses a holder for the same position it was created for.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull AppointmentViewHolder holder, int position) {
        holder.bind(this.appointments.get(position));
    }

    @NonNull
    @Override
    public AppointmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppointmentRvItemBinding binding =
            AppointmentRvItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new AppointmentViewHolder(binding);
    }

    public void setAppointments(List<Appointment> appointments) {
        this.appointments = appointments;
    }

    @Override
    public int getItemCount() {
        return appointments == null ? 0 : this.appointments.size();
    }

    public interface OnAppointmentSelectedListener {
        void onAppointmentSelected(@Nullable Appointment appointment);
    }

    /**
     * Inner, non-static class so bind can read the adapter's current listener field.
     */
    class AppointmentViewHolder extends RecyclerView.ViewHolder {
        private final EventRepository repository;
        private final AppointmentRvItemBinding binding;

        private AppointmentViewHolder(AppointmentRvItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            this.repository = EventRepository.getInstance();

            // Without a repository instance the binding never receives a current user; each holder
            // subscribes once at creation, and every emission updates its binding.
            if (repository != null) {
                this.repository.getCurrentUser().subscribe(currentUser -> binding.setCurrentUser(currentUser));
            }
        }

        private void bind(Appointment appointment) {
            this.binding.setAppointment(appointment);
            this.binding.setListener(listener);
            // Applies the new variables at once, so the row shows this appointment when it is laid
            // out rather than on a later frame.
            this.binding.executePendingBindings();
        }
    }
}
