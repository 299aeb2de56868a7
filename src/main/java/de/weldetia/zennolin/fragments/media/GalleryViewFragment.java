/*
 * Shows a list of cloud files as a fullscreen, swipeable dialog with one page per file and a
 * header giving the position, file name and owner. The caller passes the files and the start index
 * as arguments. onCreateView reads them, and onViewCreated then builds the pager adapter, so the
 * adapter sees the final list. Images and GIFs are shown from their local copy or fetched first.
 * Audio, video, text and PDF pages get a play or download button that opens the file or downloads
 * it, and other types can be saved to the public Downloads folder with a progress notification. A
 * static counter shared by all instances supplies the notification ids.
 */
package de.weldetia.zennolin.fragments.media;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.ViewPagerFixed;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.file_management.FileCryptoUtils;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler;
import de.weldetia.zennolin.interfaces.DownloadListener;
import de.weldetia.zennolin.model.file_provider.CloudFileProvider;
import de.weldetia.zennolin.other.GlideApp;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.FileBaseListenerUtils;
import de.weldetia.zennolin.utils.FileTypeUtils;
import de.weldetia.zennolin.utils.FileUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ImageViewUtil;
import de.weldetia.zennolin.utils.MediaUtils;
import de.weldetia.zennolin.utils.ServerErrorUtils;
import de.weldetia.zennolin.utils.SystemPermissionUtils;
import de.weldetia.zennolin_api.model.Error.ErrorCode;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.user.User;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;

public class GalleryViewFragment extends DialogFragment {
    /**
     * Reassigned in instantiateItem to the file id plus name, so once pages have been built, log
     * lines carry the tag of the last page instantiated rather than the class name.
     */
    private String logTag;
    private FullscreenPagerAdapter pagerAdapter;
    private ViewPagerFixed viewPager;
    private ArrayList<File> files;
    private TextView counterView, titleView, dateView;
    private int startPosition;

    private Drawable downloadIcon;
    private Drawable playIcon;

    /**
     * Static, so it is shared by every instance of the fragment. saveToDownloads takes its current
     * value as a notification id, and downloadFile also increments it, so the value climbs by one
     * per download or save attempt.
     */
    private static int downloadCount;

    /**
     * The fields get defaults here because the real list and start index only arrive through the
     * arguments read in onCreateView.
     */
    public GalleryViewFragment() {
        logTag = getClass().getSimpleName();
        files = new ArrayList<>();
        startPosition = 0;
    }

    /**
     * Keeps the header in step with the pager: each time a page becomes selected, the counter,
     * title and owner line are rewritten for that index.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        int lastPage = -1;

        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageSelected(int position) {
            updateFileInfo(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
            lastPage = position;
        }
    };

    /**
     * Fills the three header views for the file at the given index, which must lie within the list
     * or files.get throws. The counter is one-based, so index 2 of five files is formatted with
     * the arguments 3 and 5. The owner is looked up by id in UserDataManager, and when no user is
     * found the owner line is set to an empty string.
     */
    private void updateFileInfo(int position) {
        if (files == null) {
            return;
        }
        File file = files.get(position);
        String current = getString(R.string.tv_gallery_current_file, (position + 1), files.size());

        long owner = file.getOwnerID();
        User ownerUser = UserDataManager.getInstance().getUser(owner);
        String ownerName = "";
        if (ownerUser != null) {
            ownerName = getString(R.string.tv_gallery_owner, ownerUser.getFirstName(), ownerUser.getLastName());
        }

        counterView.setText(current);
        titleView.setText(file.getName());
        dateView.setText(ownerName);

    }

    /**
     * Returns a fragment without arguments. The caller must set a bundle holding the "files" list
     * and the "position" index before it is shown, since onCreateView reads both.
     */
    static GalleryViewFragment newInstance() {
        return new GalleryViewFragment();
    }

    /**
     * Moves without animation, so the dialog opens directly on the chosen page. The header is
     * filled from startPosition, which is the value onViewCreated passes in.
     */
    private void showPage(int position) {
        viewPager.setCurrentItem(position, false);
        updateFileInfo(startPosition);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL combined with the platform's black, no-title fullscreen theme makes the
        // dialog cover the whole screen.
        int style = DialogFragment.STYLE_NORMAL, theme = android.R.style.Theme_Black_NoTitleBar_Fullscreen;
        setStyle(style, theme);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gallery_view, container, false);
        viewPager = (ViewPagerFixed) rootView.findViewById(R.id.viewpager);
        counterView = (TextView) rootView.findViewById(R.id.count);
        titleView = (TextView) rootView.findViewById(R.id.title);
        dateView = (TextView) rootView.findViewById(R.id.date);

        // The list arrives as a Serializable under "files", and with no arguments an empty list is
        // used, so getCount returns 0. A missing "position" key reads as 0 through Bundle.getInt.
        files = getArguments() != null ? (ArrayList<File>) getArguments().getSerializable("files") : new ArrayList<>();
        startPosition = getArguments().getInt("position");

        // Both vector icons are created once per view and shared by every page the adapter builds.
        // A page's action button shows one or the other depending on whether a local copy exists.
        downloadIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_gallery_download, null);
        playIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_gallery_play, null);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created only here, after onCreateView has read the arguments, because
        // getCount and instantiateItem read the files field directly.
        pagerAdapter = new FullscreenPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(pageChangeListener);

        // showPage has to follow setAdapter, otherwise the pager has no items to move to.
        showPage(startPosition);

        // Each touch is reported to ActivityLifecycleHandler as user activity. Returning false
        // leaves the event unconsumed, so swiping still works.
        viewPager.setOnTouchListener((v, event) -> {
            ActivityLifecycleHandler.onUserInteraction();
            return false;
        });
    }

    /**
     * Builds a page view per file on demand. The object returned for a page is its own view, which
     * is why isViewFromObject compares by identity.
     */
    class FullscreenPagerAdapter extends PagerAdapter {
        /**
         * Read once at construction from Settings. When true, pages whose type has no explicit
         * case get a download button that saves the file to Downloads.
         */
        private boolean autoPlay = false;

        private LayoutInflater inflater;

        FullscreenPagerAdapter() {
            autoPlay = Settings.getInstance().canUseAdvancedFeatures();
            // The inflater is taken from the activity, which is attached by the time onViewCreated
            // creates the adapter.
            if (getActivity() != null) {
                inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
        }

        @Override
        public int getCount() {
            if (files == null) {
                return 0;
            }
            return files.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return (view == object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View itemView = inflater.inflate(R.layout.gallery_fullscreen_image, container, false);
            ImageView imageViewPreview = (ImageView) itemView.findViewById(R.id.image_preview);
            ImageView imageViewAction = (ImageView) itemView.findViewById(R.id.image_action);
            ProgressBar progressBar = itemView.findViewById(R.id.progressBar);
            boolean showActionImage = false;
            File file = files.get(position);
            FileTypeUtils.FileTypes fileType = FileTypeUtils.getFileTypeFromExtension(file.getExt());
            logTag = file.getId() + file.getName();

            // Holds a drawable resource id, the type's icon, which is later used as Glide's error
            // image; the value 0 means no error image is set.
            int errorMessage = FileTypeUtils.getFileTypeIcon(fileType);

            java.io.File targetFile = FileUtils.getLocalFileForSource(new FileSource(file));
            boolean fileExists = targetFile.exists();
            boolean isEncryptedFile = FileCryptoUtils.isEncrypted(targetFile);
            DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.ALL;

            switch (fileType) {
                case IMAGE: {
                    if (fileExists) {
                        showMedia(itemView, targetFile, file, progressBar, fileType);
                    } else {
                        downloadFile(itemView, file, fileType);
                    }
                    // Images clear the id, so their preview request gets no error drawable, while
                    // GIFs keep their type icon.
                    errorMessage = 0;
                    break;
                }
                case GIF: {
                    if (fileExists) {
                        showMedia(itemView, targetFile, file, progressBar, fileType);
                    } else {
                        downloadFile(itemView, file, fileType);
                    }
                    break;
                }
                case AUDIO:
                case VIDEO:
                case TEXT: {
                    imageViewAction.setHasTransientState(true);
                    // The play icon appears when the file is already on the device or is detected
                    // as encrypted, and the download icon appears otherwise.
                    Drawable pic = fileExists || isEncryptedFile ? playIcon : downloadIcon;
                    imageViewAction.setImageDrawable(pic);
                    showActionImage = true;
                    break;
                }
                case PDF: {
                    imageViewAction.setHasTransientState(true);
                    Drawable pic = fileExists || isEncryptedFile ? playIcon : downloadIcon;
                    imageViewAction.setImageDrawable(pic);
                    showActionImage = true;
                    break;
                }
                // Types without an explicit case get a button only when autoPlay is on. A tap then
                // reaches the default branch of handleFileTap and saves the file to Downloads.
                default: {
                    if (autoPlay) {
                        imageViewAction.setImageDrawable(downloadIcon);
                        showActionImage = true;
                    }
                }
            }
            // The tap handler receives fileExists and targetFile as captured above, together with
            // this page's view and progress bar.
            if (showActionImage) {
                imageViewAction.setVisibility(View.VISIBLE);
                imageViewAction.setOnClickListener(
                    v -> handleFileTap(fileType, fileExists, itemView, targetFile, file, progressBar, v));
            }

            // ALL caches both the source data and the decoded result on disk.
            RequestOptions options = new RequestOptions().diskCacheStrategy(diskCacheStrategy);
            if (errorMessage != 0 && getActivity() != null) {
                Drawable error = AppCompatResources.getDrawable(getActivity(), errorMessage);
                options = options.error(error);
            }


            // Both listener callbacks hide the page's progress bar and return false, so Glide
            // still applies the error drawable or the loaded image to the preview as usual.
            GlideApp.with(getActivity())
                .load("")
                .thumbnail(0.5f)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .apply(options)
                .into(imageViewPreview);

            // Adding the view and returning that same object is the PagerAdapter contract that
            // destroyItem and isViewFromObject rely on.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * Handles a tap on a page's action button. For audio, video, text and PDF, an existing
         * local copy is opened through showMedia. If the copy was missing when the page was built,
         * the switch breaks out, the progress bar is shown and the file is downloaded. Any other
         * type is saved to the Downloads folder instead. For example, a video with no local copy
         * shows the spinner, downloads, and then opens through showDownloadedFile.
         */
        void handleFileTap(FileTypeUtils.FileTypes type, boolean exists, View itemView, java.io.File targetFile, File file, ProgressBar progressBar, View imageViewAction) {
            switch (type) {
                case AUDIO:
                case VIDEO:
                case TEXT: {
                    if (exists) {
                        showMedia(itemView, targetFile, file, progressBar, type);
                        return;
                    }
                    break;
                }
                case PDF: {
                    if (exists) {
                        showMedia(itemView, targetFile, file, progressBar, type);
                        return;
                    }
                    break;
                }
                default: {
                    saveToDownloads(file);
                    return;
                }
            }
            progressBar.setVisibility(View.VISIBLE);
            downloadFile(itemView, file, type);
        }

        /**
         * Starts a download of a cloud file and reports its progress through a notification. It
         * returns early when the fragment has no context. When storage permission is missing, it
         * only asks for the permission, and the user must tap again.
         */
        private void saveToDownloads(File file) {
            Context context = getContext();
            if (context == null) {
                return;
            }

            // The id is taken before the permission check, so an attempt stopped by the permission
            // request still uses one value of the shared counter. Post-increment makes the first
            // id 0.
            int notificationId = downloadCount++;

            if (!SystemPermissionUtils.hasStoragePermission(getActivity())) {
                SystemPermissionUtils.requestStoragePermission(getActivity());
                return;
            }

            // Prepare the downloads path
            String extension = "." + file.getExt();

            // Strips the extension text from the name and appends it again, so "report.pdf" with
            // extension "pdf" becomes "report" plus ".pdf".
            String fileNameWithoutExtension = file.getName().replace(extension, "");
            String fileName = fileNameWithoutExtension + extension;
            String downloadsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .toString();
            int index = 0;
            java.io.File targetFile = FileUtils.resolveFileInPath(downloadsPath, fileName);
            // Picks the first free name by adding a counter: if "report.pdf" exists, the next try
            // is "report-1.pdf", then "report-2.pdf", and so on. The resulting name becomes the
            // notification title.
            while (targetFile.exists()) {
                index++;
                fileName = fileNameWithoutExtension + "-" + index + extension;
                targetFile = FileUtils.resolveFileInPath(downloadsPath, fileName);
            }

            // Prepare the notifications
            DownloadListener listener;
            final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Without a NotificationManager the download still starts, but with a listener that
            // ignores both completion and errors.
            if (notificationManager != null) {
                // "Download" is the notification channel id. The listener below keeps this builder
                // and reuses it for each update, so the title and icon stay the same.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "Download");

                mBuilder.setContentTitle(fileName).setContentText("Download in progress").setSmallIcon(R.mipmap.ic_cloud_download_white_48dp);

                listener = new DownloadListener() {
                    @Override
                    public void onError(de.weldetia.zennolin_api.model.connection.Error error) {
                        // Passing zeros to setProgress removes the progress bar. Reposting under
                        // the same id replaces the in-progress notification.
                        mBuilder.setContentText("Download failed").setProgress(0, 0, false);
                        notificationManager.notify(notificationId, mBuilder.build());
                        // Error handling is posted to the UI thread because it shows a toast or
                        // calls handleEncryptionError with the activity.
                        GUIUtils.runOnUiThread(getActivity(), () -> handleError(error, file));
                    }

                    @Override
                    public void onFinished(java.io.File file) {
                        mBuilder.setContentText("Download complete").setProgress(0, 0, false);
                        notificationManager.notify(notificationId, mBuilder.build());
                    }

                    private void handleError(de.weldetia.zennolin_api.model.connection.Error error, File file) {
                        // An encryption error goes to FileUtils.handleEncryptionError when an
                        // activity is attached. Any other error is shown as a localized long
                        // toast.
                        if (error.getCode() == ErrorCode.ENCRYPTION_ERROR.getValue() && getActivity() != null) {
                            FileUtils.handleEncryptionError(getActivity(), new FileSource(file));
                        } else {
                            Toast.makeText(getActivity(), ServerErrorUtils.localizeError(error), Toast.LENGTH_LONG).show();
                        }
                    }
                };
            } else {
                listener = new DownloadListener() {
                    @Override
                    public void onError(de.weldetia.zennolin_api.model.connection.Error error) {
                    }

                    @Override
                    public void onFinished(java.io.File file) {
                    }
                };
            }
            // A short toast confirms the start before the transfer is handed to the app's file
            // transfer manager with the chosen listener.
            Toast.makeText(getActivity(), getResources().getString(R.string.toast_download_started), Toast.LENGTH_SHORT).show();
            App.getFileTransferManager().download(new FileSource(file), listener, false, false);
        }

        /**
         * Opens or displays a local file by type and returns at once if the fragment has no
         * activity. Text, video, audio and PDF go to MediaUtils viewers and leave the page
         * unchanged. Non-BMP images go into the subsampling view. BMP images and GIFs are loaded
         * by Glide into the image_glide view, and only those two paths reach the final into call.
         */
        private void showMedia(View itemView, java.io.File targetFile, File file, ProgressBar progressBar, FileTypeUtils.FileTypes type) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            ImageView imageViewPreview = (ImageView) itemView.findViewById(R.id.image_preview);
            ImageView imageGif = (ImageView) itemView.findViewById(R.id.image_glide);


            RequestBuilder builder;
            switch (type) {
                case TEXT:
                    // Text and PDF are opened through a CloudFileProvider built from the cloud
                    // file, while video and audio receive the local file plus a FileSource.
                    MediaUtils.openText(new CloudFileProvider(file), activity);
                    return;
                case VIDEO:
                    MediaUtils.openAudioVideoWithSource(targetFile, new FileSource(file), activity);
                    return;
                case AUDIO:
                    MediaUtils.openAudioVideo(targetFile, new FileSource(file), activity);
                    return;
                case IMAGE:
                    String extension = FileTypeUtils.getFileExtension(targetFile.getName());
                    // The comparison is case-sensitive, so only an extension returned exactly as
                    // "BMP" takes the Glide path.
                    if (extension.equals("BMP")) {
                        // BMP images are shown with Glide instead of the subsampling view
                        ImageViewUtil.clearImage(imageViewPreview);

                        imageViewPreview.setVisibility(View.GONE);
                        imageGif.setVisibility(View.VISIBLE);
                        builder = GlideApp.with(getActivity())
                            .load(targetFile)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .error(AppCompatResources.getDrawable(activity, FileTypeUtils.getFileTypeIcon(FileTypeUtils.FileTypes.IMAGE)));
                    } else {
                        SubsamplingScaleImageView   imageViewMainPhoto = itemView.findViewById(R.id.image_main);
                        imageViewPreview.setVisibility(View.GONE);
                        imageViewMainPhoto.setVisibility(View.VISIBLE);
                        // The subsampling view decodes straight from the file path, so the method
                        // returns here without a Glide request.
                        imageViewMainPhoto.setImage(ImageSource.uri(targetFile.getAbsolutePath()));
                        return;
                    }
                    break;
                case GIF:
                    imageViewPreview.setVisibility(View.GONE);
                    imageGif.setVisibility(View.VISIBLE);
                    // GIFs cache only the source data on disk and fall back to the GIF type's icon
                    // on error.
                    builder = GlideApp.with(getActivity())
                        .load(targetFile)
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .error(AppCompatResources.getDrawable(getActivity(), FileTypeUtils.getFileTypeIcon(type)))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                             boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                             DataSource dataSource, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                // Clears the view's current resource. Because the callback returns
                                // false, Glide then sets the loaded drawable itself.
                                imageGif.setImageResource(0);
                                return false;
                            }
                        });
                    break;
                case PDF:
                    MediaUtils.openPdf(new CloudFileProvider(file), file.getName(), activity);
                    return;
                default:
                    return;
            }
            // builder is assigned on every path that reaches this line, since all other cases
            // return earlier.
            builder.into(imageGif);
        }

        /**
         * Runs after a download finishes. It hides the spinner, switches the page's action button
         * to the play icon, and opens the file through showMedia.
         */
        private void showMediaPlayer(java.io.File targetFile, File file, ProgressBar progressBar, View itemView, FileTypeUtils.FileTypes type) {
            progressBar.setVisibility(View.GONE);
            Drawable playIcon = GalleryViewFragment.this.playIcon;
            ImageView imageViewAction = (ImageView) itemView.findViewById(R.id.image_action);
            imageViewAction.setImageDrawable(playIcon);

            LogUtils.d(logTag, "Showing media player for file: %s with type: %s", targetFile.getAbsolutePath(),
                type.toString());

            showMedia(itemView, targetFile, file, progressBar, type);
        }

        /**
         * Shows the file if a local copy already exists, otherwise fetches it asynchronously and
         * shows it once ready. Each call increments the shared counter that saveToDownloads uses
         * for notification ids.
         */
        private void downloadFile(View itemView, File file, FileTypeUtils.FileTypes type) {
            downloadCount++;
            ProgressBar progressBar = itemView.findViewById(R.id.progressBar);

            LogUtils.d(logTag, "Downloading supported - file: %s", file.getName());
            java.io.File targetFile = FileUtils.getLocalFileForSource(new FileSource(file));
            boolean fileExists = targetFile.exists();

            // False for images and GIFs, true for other types, and passed as the last argument of
            // getFileAsync.
            boolean showProgressBar = !(type == FileTypeUtils.FileTypes.IMAGE || type == FileTypeUtils.FileTypes.GIF);

            FileSource fileSource = new FileSource(file);
            if (fileExists) {
                LogUtils.log(logTag, "file exists, showing media player..");
                showMedia(itemView, targetFile, file, progressBar, type);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                FileUtils.getFileAsync(getActivity(), fileSource, new FileUtils.GetFileListener() {
                    @Override
                    public int getStatusCode() {
                        return FileBaseListenerUtils.getNoResult(this);
                    }

                    @Override
                    public void onError(@Nullable de.weldetia.zennolin_api.model.connection.Error error) {
                        GUIUtils.runOnUiThread(getActivity(), () -> progressBar.setVisibility(View.GONE));
                        String message;
                        // If the file's size is known and FileUtils reports too little free space
                        // for it, the toast names the storage shortage. Otherwise it shows the
                        // generic download error.
                        if (file.getFileSize() != null && !FileUtils.hasEnoughSpaceFor(file.getFileSize())) {
                            message = getString(R.string.not_enough_storage_download_message);
                        } else {
                            message = getString(R.string.download_error);
                        }
                        GUIUtils.runOnUiThread(getActivity(), () -> Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show());
                    }

                    @Override
                    public void onFileReady(java.io.File targetFile) {
                        // Posted to the UI thread because showDownloadedFile changes views.
                        GUIUtils.runOnUiThread(getActivity(), () -> showDownloadedFile(targetFile, file, progressBar, itemView, type));
                    }

                    @Override
                    public void onRetry() {
                        FileBaseListenerUtils.notifyEmpty(this);
                    }
                }, showProgressBar);
            }
        }

        private void showDownloadedFile(java.io.File file, File fileToDownload, ProgressBar progressBar, View rootView,
                                        FileTypeUtils.FileTypes type) {
            // A null file means nothing arrived to show, so only the spinner is hidden. Otherwise
            // the page switches to its play state and opens the file.
            if (file != null) {
                showMediaPlayer(file, fileToDownload, progressBar, rootView, type);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
