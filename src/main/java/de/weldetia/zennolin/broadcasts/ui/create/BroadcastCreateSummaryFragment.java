/*
 * Second and last step of broadcast creation: it shows the chosen users and a name field bound to
 * the view model's creation state, and submits the creation when the floating button is pressed.
 * The selected users arrive through a LiveData observed into a small UsersAdapter, while the
 * layout binding reads the same creation object. handleResult reacts to the submission: loading
 * disables the button, success closes the dialog, and an error marks the name field or shows a
 * toast, then re-enables the button.
 */
package de.weldetia.zennolin.broadcasts.ui.create;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.UsersAdapter;
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonDefaults;
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface;
import de.weldetia.zennolin.repository.Resource;

public class BroadcastCreateSummaryFragment extends BroadcastCreateBaseFragment implements FloatingActionButtonInterface {
    /**
     * Created in onCreateView; setupViews uses it, so it relies on onCreateView having run first.
     */
    private ViewDataBinding binding;
    private TextInputEditText nameInput;

    @Override
    public int getTooltipRes() {
        return R.string.create;
    }

    @Override
    public String getSubtitle() {
        return getString(R.string.step_x_of_y, 2, 2);
    }

    @Override
    protected void setupViews(@NonNull View view, @NonNull Context context) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        nameInput = view.findViewById(R.id.nameInputEditText);
        UsersAdapter usersAdapter = new UsersAdapter(false, false, false, UsersAdapter.UserRowType.SMALL);
        recyclerView.setAdapter(usersAdapter);

        // Hands the creation object to the binding, so the layout reads the same state the
        // selection step wrote.
        binding.setVariable(106, getViewModel().getCreation());
        // Each new list of selected users replaces the adapter's rows for as long as the view
        // lives.
        getViewModel().getCreation().getSelectedUsers().observe(getViewLifecycleOwner(), usersAdapter::replaceItems);
    }

    @Override
    public void attachView(View view) {
        // Each press subscribes to a new submission LiveData from the view model.
        getViewModel().submitCreation().observe(getViewLifecycleOwner(), this::handleResult);
    }

    private void handleResult(Resource resource) {
        switch (resource.getStatus()) {
            case LOADING:
                // The button is disabled only when the host exposes the activity-level floating
                // button interface.
                if (getHostActivity() instanceof de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface)
                    ((de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface) getHostActivity()).getFab().setEnabled(false);
                break;
            case SUCCESS:
                if (getHostActivity() != null) {
                    getHostActivity().finish();
                }
                break;
            case ERROR:
                String message = resource.getMessage();
                if (message != null && getContext() != null &&
                        message.equals(getContext().getString(R.string.rename_broadcast_name_empty_error))) {
                    nameInput.setError(resource.getMessage());
                    nameInput.requestFocus();
                } else {
                    Toast.makeText(getContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Re-enabled after every error so the user can try again; loading is the only
                // state that disables it.
                if (getHostActivity() instanceof de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface)
                    ((de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface) getHostActivity()).getFab().setEnabled(true);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.broadcast_create_summary, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public int getIconRes() {
        return R.drawable.check_white;
    }

    @Override
    public ColorStateList getBackgroundTint(Context context) {
        return FloatingActionButtonDefaults.getDefaultBackgroundTint(this, context);
    }

    @Override
    public int getOffset() {
        return FloatingActionButtonDefaults.getDefaultOffset(this);
    }
}
