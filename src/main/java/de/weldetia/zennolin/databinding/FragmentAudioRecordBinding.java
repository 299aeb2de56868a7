/*
 * Declares the audio record screen's views and two bindable values, a record UI model and a
 * fragment action handler. A subclass implements the two abstract setters, and the protected
 * fields hold the values they set. The inflate methods return the binding for the audio record
 * layout cast to this type.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.CustomAppCompatEditText;
import de.weldetia.zennolin.fragments.media.AudioRecordFragment;
import de.weldetia.zennolin.fragments.media.RecordUIModel;

public abstract class FragmentAudioRecordBinding extends ViewDataBinding {
    @NonNull
    public final CustomAppCompatEditText inputField;
    @NonNull
    public final FloatingActionButton recordButton;
    @NonNull
    public final ImageView leftImage;
    @NonNull
    public final ImageView centerImage;
    @NonNull
    public final ImageView rightImage;
    @NonNull
    public final SeekBar progressSlider;
    @Bindable
    protected RecordUIModel mModel;
    @NonNull
    public final TextView elapsedTimeText;
    @NonNull
    public final TextView remainingTimeText;
    /**
     * Holds the handler passed to setActionHandler; it is protected, so only this class, its
     * subclasses and its package can read it.
     */
    @Bindable
    protected AudioRecordFragment.ActionHandler mActionHandler;

    /**
     * Views are stored exactly as passed; the subclass must follow this parameter order, because
     * several ImageView and TextView parameters could be swapped without a compile error.
     */
    protected FragmentAudioRecordBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CustomAppCompatEditText inputField
            , FloatingActionButton recordButton
            , ImageView leftImage
            , ImageView centerImage
            , ImageView rightImage
            , SeekBar progressSlider
            , TextView elapsedTimeText
            , TextView remainingTimeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputField = inputField;
        this.recordButton = recordButton;
        this.leftImage = leftImage;
        this.centerImage = centerImage;
        this.rightImage = rightImage;
        this.progressSlider = progressSlider;
        this.elapsedTimeText = elapsedTimeText;
        this.remainingTimeText = remainingTimeText;
    }

    @NonNull
    public static FragmentAudioRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentAudioRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                     boolean attachToRoot, @Nullable Object component) {
        // The cast holds only if the binding returned for fragment_audio_record is this type.
        return (FragmentAudioRecordBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_audio_record, root, attachToRoot, component);
    }

    /**
     * Accepts null, so callers can clear the model.
     */
    public abstract void setModel(@Nullable RecordUIModel Model);

    public abstract void setActionHandler(@Nullable AudioRecordFragment.ActionHandler ActionHandler);
}
