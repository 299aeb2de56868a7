/*
 * Image view that shows a sticker either from a Sticker_Room entity directly or by looking the
 * sticker up by name. A name lookup registers a callback with StickerRepository, and each result
 * is moved to the UI thread and loaded with Glide. The view then shows the sticker's image, or a
 * theme-tinted fallback icon when no sticker is found.
 */
package de.weldetia.zennolin.chat.sticker.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.BindingMethods;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.sticker.repository.StickerRepository;
import de.weldetia.zennolin.other.GlideApp;
import de.weldetia.zennolin.room.encrypted.entities.Sticker_Room;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ResourceUtils;

import kotlin.Unit;

/**
 * <p>
 * This {@link AppCompatImageView} allows loading a sticker by {@link #setSticker(Sticker_Room)}
 * or {@link #setStickerName(String)}. If no sticker is found for the given name, a tinted
 * fallback icon is shown.
 * </p>
 */
@SuppressWarnings("unused")
@BindingMethods({})
public class StickerImageView extends AppCompatImageView {

    public StickerImageView(Context context) {
        super(context);
    }

    public StickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Loads the entity's getUri2 into this view and shows the image icon as a placeholder while
    // loading.
    @MainThread
    public void setSticker(@NonNull Sticker_Room sticker) {
        GlideApp.with(this)
                .load(sticker.getUri2())
                .placeholder(R.drawable.ic_image_icon)
                .into(this);
    }

    // The repository callback is a Kotlin function type, so the lambda returns the Unit produced
    // by onStickerFetched.
    @AnyThread
    public void setStickerName(@NonNull String stickerName) {
        StickerRepository.observeStickerByName(stickerName, sticker -> {
            return onStickerFetched(sticker);
        });
    }

    // The result may arrive on any thread, so loading is posted to the UI thread; returning
    // Unit.INSTANCE satisfies the Kotlin callback type.
    @AnyThread
    private Unit onStickerFetched(Sticker_Room stickerRoom) {
        GUIUtils.runOnUiThread(() -> {
            loadSticker(stickerRoom);
        });
        return Unit.INSTANCE;
    }

    // A null entity means no sticker matched the name, so Glide loads the tinted fallback, with
    // the plain icon as its error image.
    @MainThread

    private void loadSticker(Sticker_Room stickerRoom) {
        if (stickerRoom != null) {
            setSticker(stickerRoom);
        } else {
            GlideApp.with(this)
                    .load(getFallbackDrawable())
                    .error(R.drawable.ic_image_icon)
                    .into(this);
        }
    }

    // Returns null if the resource cannot be loaded, in which case Glide has no model and shows
    // the error drawable.
    @Nullable
    private Drawable getFallbackDrawable() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_image_icon);
        if (drawable != null) {
            // mutate gives this view its own drawable state, so the tint does not change the icon
            // wherever else it is drawn.
            DrawableCompat.setTint(drawable.mutate(), ResourceUtils.getThemeColor(getContext(), R.attr.textColorLight));
        }
        return drawable;
    }
}
