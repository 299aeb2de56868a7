/*
 * Shows one local image or GIF as a screen within the app's top-bar fragment base, with the file
 * name as its title. createArguments builds the argument bundle, parseArguments reads the file
 * back, and initViews picks the view from the type derived from the name's extension.
 */
package de.weldetia.zennolin.fragments.media;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.fragment.StringActionBarInterface;
import de.weldetia.zennolin.other.GlideApp;
import de.weldetia.zennolin.utils.FileTypeUtils;

import java.io.File;

public class ImageFragment extends TopBarBaseFragment implements StringActionBarInterface {

    private TextView titleView, dateView;
    private SubsamplingScaleImageView imageView;
    private String logTag;
    private ImageView gifView;
    private File file;

    public ImageFragment() {
        super();
        logTag = ImageFragment.class.getSimpleName();
    }

    /**
     * Returns an outer bundle holding this fragment's class under "targetFragment" and an inner
     * "params" bundle holding the file under "file".
     */
    public static Bundle createArguments(File file) {
        Bundle args = new Bundle();
        args.putSerializable("file", file);

        Bundle refresh = new Bundle();
        refresh.putSerializable("targetFragment", ImageFragment.class);
        refresh.putBundle("params", args);

        return refresh;
    }

    @Override
    protected void parseArguments(@NonNull Bundle savedInstanceState) {
        // Reads the same "file" key that createArguments puts into the params bundle.
        file = (File) savedInstanceState.getSerializable("file");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image, container, false);
    }

    @Override
    protected void initViews(@NonNull View rootView, @NonNull Context context) {

        titleView = (TextView) rootView.findViewById(R.id.title);
        dateView = (TextView) rootView.findViewById(R.id.date);
        imageView = (SubsamplingScaleImageView) rootView.findViewById(R.id.iv_mainImage);
        gifView = (ImageView) rootView.findViewById(R.id.iv_gifImage);

        // The extension is the text after the last dot, so "cat.photo.gif" gives "gif", and a name
        // without a dot gives the whole name.
        String[] splitted = file.getName().split("\\.");
        String extension = splitted[splitted.length - 1];
        FileTypeUtils.FileTypes type = FileTypeUtils.getFileTypeFromExtension(extension);

        // Only GIF and IMAGE are handled, and other types leave both views as the layout defines
        // them. GIFs go through Glide with no disk cache and fall back to the image type's icon,
        // while still images go to the subsampling view.
        switch (type) {
            case GIF:
                imageView.setVisibility(View.GONE);
                gifView.setVisibility(View
                    .VISIBLE);

                GlideApp.with(getActivity())
                    .load(file)
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(AppCompatResources.getDrawable(context, FileTypeUtils.getFileTypeIcon(FileTypeUtils.FileTypes.IMAGE)))
                    .into(gifView);
                break;
            case IMAGE:
                imageView.setImage(ImageSource.uri(file.getAbsolutePath()));
                break;
        }

        // Both header views end up hidden, and getTitle returns the same name.
        titleView.setText(file.getName());
        titleView.setVisibility(View.GONE);
        dateView.setVisibility(View.GONE);
    }

    @Override
    public String getTitle() {
        // Returns an empty title before the file has been parsed.
        return file != null ? file.getName() : "";
    }
}
