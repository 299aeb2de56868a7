/*
 * Holds everything needed to handle a tap on one gallery item: file type, selection state, item
 * view, local and cloud file, and progress bar. These are captured when the listener is built, and
 * onClick passes them unchanged, together with the clicked view, to the pager adapter's
 * handleFileTap. Tap behaviour therefore lives in handleFileTap, not here.
 */
package de.weldetia.zennolin.fragments.media;

import android.view.View;
import android.widget.ProgressBar;

import de.weldetia.zennolin.utils.FileTypeUtils;

import java.io.File;

public final class FileClickListener implements View.OnClickListener {
    public final GalleryViewFragment.FullscreenPagerAdapter gallery;
    public final FileTypeUtils.FileTypes fileType;
    public final boolean selected;
    public final View view;
    public final File localFile;
    public final de.weldetia.zennolin_api.model.cloud.File cloudFile;
    public final ProgressBar progressBar;

    public FileClickListener(GalleryViewFragment.FullscreenPagerAdapter gallery, FileTypeUtils.FileTypes fileType, boolean selected, View view, File localFile, de.weldetia.zennolin_api.model.cloud.File cloudFile, ProgressBar progressBar) {
        this.gallery = gallery;
        this.fileType = fileType;
        this.selected = selected;
        this.view = view;
        this.localFile = localFile;
        this.cloudFile = cloudFile;
        this.progressBar = progressBar;
    }

    @Override
    public final void onClick(View clickedView) {
        gallery.handleFileTap(fileType, selected, view, localFile, cloudFile, progressBar, clickedView);
    }
}
