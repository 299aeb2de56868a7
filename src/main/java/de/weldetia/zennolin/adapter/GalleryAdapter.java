/*
 * Shows a grid of file thumbnails from a list of files, loading each one through ImageViewUtil
 * with a shared Glide request manager. Each holder remembers the id of the file it is bound to,
 * and the load checks that id before it starts, so a recycled row does not load a file it no
 * longer shows. RecyclerTouchListener turns taps and long presses over the RecyclerView into
 * ClickListener callbacks that carry the touched child and its adapter position.
 */
package de.weldetia.zennolin.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.other.GlideApp;
import de.zennolin.messenger.media_handling.images.GlideRequests;
import de.weldetia.zennolin.utils.FileTypeUtils;
import de.weldetia.zennolin.utils.ImageViewUtil;
import de.weldetia.zennolin.utils.utilSettings.DownloadProperties;
import de.weldetia.zennolin.utils.utilSettings.TargetImageProperties;
import de.weldetia.zennolin_api.model.cloud.File;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ThumbnailHolder> {

    private final String className = getClass().getSimpleName();
    private Context context;

    /**
     * Replaced as a whole by updateFiles; the adapter reads positions straight from this list.
     */
    private List<File> files;
    private GlideRequests glide;

    public GalleryAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
        glide = GlideApp.with(context);
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbnailHolder holder, int position) {

        File file = files.get(position);
        // Recorded before the load is set up so the before-load check can compare against it;
        // recycle resets it to -1.
        holder.boundFileId = file.getId();

        FileTypeUtils.FileTypes fileType = FileTypeUtils.getFileTypeFromExtension(file.getExt());

        // The spinner stays visible until onLoaded fires, whether the load succeeded or not.
        holder.progressBar.setVisibility(View.VISIBLE);


        final TargetImageProperties.TargetImagePropertiesBuilder targetImagePropertiesBuilder = new TargetImageProperties.TargetImagePropertiesBuilder(holder.thumbnail, glide)
            .placeholder(FileTypeUtils.getFileTypeIcon(fileType))
            .setBeforeLoadCheck(() -> file.getId() == holder.boundFileId)
            .onLoaded((success) -> {
                holder.progressBar.setVisibility(View.GONE);
                if (success) {
                    holder.thumbnail.setImageResource(0);
                }
            })
            .centerCrop()
            .thumbnail(0.3f);

        if (fileType == FileTypeUtils.FileTypes.GIF) {
            targetImagePropertiesBuilder.asGif();
        } else {
            targetImagePropertiesBuilder.asBitmap();
        }


        // Previews are requested for non-media types; media files load without the preview flag.
        DownloadProperties.DownloadPropertiesBuilder downloadProperties = new DownloadProperties.DownloadPropertiesBuilder()
            .preview(!FileTypeUtils.isMediaType(fileType));


        // Only images and GIFs pass a FileSource to the load; every other type passes null as the
        // source and keeps its type icon as the placeholder.
        if (fileType == FileTypeUtils.FileTypes.IMAGE || fileType == FileTypeUtils.FileTypes.GIF) {
            FileSource fileSource = new FileSource(file);
            ImageViewUtil.loadImage(
                targetImagePropertiesBuilder.build(),
                fileSource,
                downloadProperties
            );
        } else {
            ImageViewUtil.loadImage(
                targetImagePropertiesBuilder.build(),
                null,
                downloadProperties
            );
        }
    }

    @NonNull
    @Override
    public GalleryAdapter.ThumbnailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.viewitem_gallery_thumbnail, parent, false);
        ThumbnailHolder thumbnailHolder = new ThumbnailHolder(view);
        return thumbnailHolder;
    }

    /**
     * Clears the thumbnail, the spinner and the bound id before the holder goes back to the pool.
     */
    @Override
    public void onViewRecycled(@NonNull ThumbnailHolder holder) {
        holder.recycle();
        super.onViewRecycled(holder);
    }

    /**
     * Replaces the list and redraws every row, since no per-item diff is done.
     */
    public void updateFiles(ArrayList<File> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }


    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private GalleryAdapter.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final GalleryAdapter.ClickListener clickListener) {
            this.clickListener = clickListener;
            // onSingleTapUp returns true so the detector's onTouchEvent reports a completed tap,
            // and that result is what triggers onClick in onInterceptTouchEvent.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The long press is resolved against the child under the finger at that
                    // moment; getChildAdapterPosition can return RecyclerView.NO_POSITION while
                    // that child's data is changing.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Always returns false, so the RecyclerView keeps scrolling and its children still
            // receive the touch; clicks are only observed here, never intercepted.
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }


    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    static class ThumbnailHolder extends RecyclerView.ViewHolder {

        /**
         * Holds -1 while the holder is unbound; the load's before-load check compares it with the
         * file id.
         */
        long boundFileId = -1;
        public ImageView thumbnail;
        public ProgressBar progressBar;

        ThumbnailHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            progressBar = view.findViewById(R.id.progressBar);
        }

        public void recycle() {
            boundFileId = -1;
            ImageViewUtil.clearImage(thumbnail);
            progressBar.setVisibility(View.GONE);
        }
    }
}
