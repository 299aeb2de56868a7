/*
 * Declares the binding for the appointment row layout. It exposes the date, title and status views
 * and three bindable inputs: the listener, the appointment and the current user. Their abstract
 * setters are implemented by AppointmentRvItemBindingImpl, and both inflate methods pass
 * R.layout.appointment_rv_item to ViewDataBinding.inflateInternal.
 */
package de.weldetia.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.calendar.R;
import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.entity.SCUser;
import de.weldetia.calendar.ui.month.view.adapter.AppointmentListAdapter;

public abstract class AppointmentRvItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView statusIcon;

  @Bindable
  protected AppointmentListAdapter.OnAppointmentSelectedListener mListener;

  @Bindable
  protected Appointment mAppointment;

  @Bindable
  protected SCUser mCurrentUser;

  /**
   * The three views arrive already located by the subclass from the inflated layout; this class
   * only keeps the references.
   */
  protected AppointmentRvItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dateText, TextView titleText, ImageView statusIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateText = dateText;
    this.titleText = titleText;
    this.statusIcon = statusIcon;
  }

  public abstract void setListener(@Nullable AppointmentListAdapter.OnAppointmentSelectedListener listener);

  public abstract void setAppointment(@Nullable Appointment appointment);

  public abstract void setCurrentUser(@Nullable SCUser currentUser);

  @NonNull
  public static AppointmentRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the globally set default binding component, which is null when none has been
    // configured.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppointmentRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AppointmentRvItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.appointment_rv_item, root, attachToRoot, component);
  }
}
