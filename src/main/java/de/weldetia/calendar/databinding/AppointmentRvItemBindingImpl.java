/*
 * Binds one appointment row and records each changed input as a bit in a dirty mask, so the rebind
 * pass recomputes only the views those bits affect. The title, date range and type-colour tint
 * come from the appointment. The filled or outlined status circle depends on whether the current
 * user accepted it. Clicks on the row root go through a generated callback that hands the
 * appointment to the listener at click time. The mask is read and written only under the instance
 * lock.
 */
package de.weldetia.calendar.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.calendar.BR;
import de.weldetia.calendar.R;
import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.entity.SCEventType;
import de.weldetia.calendar.entity.SCUser;
import de.weldetia.calendar.ui.month.view.adapter.AppointmentListAdapter;
import de.weldetia.calendar.ui.util.AppointmentDateResolver;

public class AppointmentRvItemBindingImpl extends AppointmentRvItemBinding implements de.weldetia.calendar.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bit 0x1 is the appointment, 0x2 the listener, 0x4 the current user and 0x8 full
     * invalidation. The constructor's invalidateAll replaces this all-ones start value with 0x8.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Created once, in the constructor, with this binding and the id 1. It is attached to the root
     * only during full invalidation.
     */
    @Nullable
    private final View.OnClickListener mCallback1;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public AppointmentRvItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's four views into an array. The private constructor
        // reads index 0 as the root, 1 as the status icon, 2 as the title and 3 as the date text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AppointmentRvItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (ImageView) bindings[1]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The tags left by inflation are cleared once the views are mapped; setRootTag then ties
        // the root view to this binding.
        this.mboundView0.setTag(null);
        this.dateText.setTag(null);
        this.titleText.setTag(null);
        this.statusIcon.setTag(null);
        setRootTag(root);
        this.mCallback1 = new de.weldetia.calendar.generated.callback.OnClickListener(this, 1);
        // Schedules the first full binding pass.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.appointment == variableId) {
            setAppointment((Appointment) variable);
        } else if (BR.listener == variableId) {
            setListener((AppointmentListAdapter.OnAppointmentSelectedListener) variable);
        } else if (BR.currentUser == variableId) {
            setCurrentUser((SCUser) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAppointment(@Nullable Appointment Appointment) {
        this.mAppointment = Appointment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.appointment);
        super.requestRebind();
    }

    @Override
    public void setCurrentUser(@Nullable SCUser CurrentUser) {
        this.mCurrentUser = CurrentUser;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.currentUser);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable AppointmentListAdapter.OnAppointmentSelectedListener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared in one locked step, so a setter called during this pass
        // sets a fresh bit and gets its own pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Appointment appointment = mAppointment;
        SCUser user = mCurrentUser;


        String appointmentDateString = null;
        Drawable appointmentStatusIconViewAndroidDrawableCircleOutlineAppointmentStatusIconViewAndroidDrawableCircle = null;
        int divider = 0;
        SCEventType appointmentType = null;
        String titleString = null;
        boolean safeUnbox = false;

        // 0xd covers the appointment, the user and full invalidation, the inputs that decide the
        // status icon. A listener-only change (0x2) updates no view, because the listener is read
        // at click time.
        if ((dirtyFlags & 0xdL) != 0) {


            // 0x9 limits the text and tint work to appointment changes or full invalidation. For
            // example, a change of user alone (0x4) leaves the texts and tint as they are.
            if ((dirtyFlags & 0x9L) != 0) {

                if (appointment != null) {
                    titleString = appointment.getTitle();
                    appointmentType = appointment.getType();
                } else {
                    titleString = null;
                }
                // Called even with a null appointment, which leaves the date text empty.
                appointmentDateString = appointment == null ? null : AppointmentDateResolver.formatRange(appointment);

                if (appointmentType != null) {
                    // divider stays 0 when the appointment or its type is null, and setImageTint
                    // treats 0 as removing the tint.
                    divider = appointmentType.getColorRes();
                }
            }
            // Without a current user, the id 0 is passed to isAcceptedBy.
            long userId = 0;

            if (user != null) {
                userId = user.getId();
            }

            if (appointment != null) {
                safeUnbox = appointment.isAcceptedBy(userId);
            }

            if((dirtyFlags & 0xdL) != 0) {
                if(safeUnbox) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }


            // If the user accepted the appointment, the icon is R.drawable.circle. Otherwise, and
            // also when the appointment is null, it is R.drawable.circle_outline.
            appointmentStatusIconViewAndroidDrawableCircleOutlineAppointmentStatusIconViewAndroidDrawableCircle = AppCompatResources.getDrawable(statusIcon.getContext(), safeUnbox ? R.drawable.circle : R.drawable.circle_outline);
        }
        if ((dirtyFlags & 0x8L) != 0) {

                // mCallback1 never changes, so it is attached only on full invalidation, which the
                // constructor's first pass includes.
                this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x9L) != 0) {

                TextViewBindingAdapter.setText(this.dateText, appointmentDateString);
                TextViewBindingAdapter.setText(this.titleText, titleString);
                Databinder.setImageTint(this.statusIcon, divider);
        }
        if ((dirtyFlags & 0xdL) != 0) {


                ImageViewBindingAdapter.setImageDrawable(this.statusIcon, appointmentStatusIconViewAndroidDrawableCircleOutlineAppointmentStatusIconViewAndroidDrawableCircle);
        }
    }




    @Override
    public final void onItemClick(int position, View view) {
        Appointment mappointment = mAppointment;
        boolean mlistenerJavaLangObjectNull = false;

        mlistenerJavaLangObjectNull = (mListener) != (null);
        if (mlistenerJavaLangObjectNull) {
            mListener.onAppointmentSelected(mappointment);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
