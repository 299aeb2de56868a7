/*
 * Abstract holder for a media layout's three views: an image, an ExoPlayer PlayerView and a
 * circular progress indicator. The subclass constructor sets them once through super, and they are
 * exposed as public final fields; no bindable variables are declared.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public abstract class FragmentMediaPlayerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView mainImage;

    @NonNull
    public final PlayerView mainVideo;

    @NonNull
    public final CircularProgressIndicator progressBar;

    protected FragmentMediaPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView mainImage, PlayerView mainVideo, CircularProgressIndicator progressBar) {
        // The local field count is passed through unchanged, and the subclass supplies 0 because
        // nothing observable is bound.
        super(_bindingComponent, _root, _localFieldCount);
        this.mainImage = mainImage;
        this.mainVideo = mainVideo;
        this.progressBar = progressBar;
    }
}
