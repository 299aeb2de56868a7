/*
 * Shows a file from a FileProvider as plain text. setupViews requests the stream asynchronously,
 * and showText reads it fully into the text view, or shows a not-readable message when the stream
 * is null or reading fails. The provider comes from the "fileprovider" argument and also supplies
 * the title. Because getTitle reads the binding's context, it needs the view to have been created.
 */
package de.weldetia.zennolin.fragments.media;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.databinding.FragmentTextViewerBinding;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.FileProvider;
import de.weldetia.zennolin.interfaces.fragment.StringActionBarInterface;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextFragment extends TopBarBaseFragment implements StringActionBarInterface {

    private static final String logTag = ImageFragment.class.getSimpleName();

    FragmentTextViewerBinding binding;

    FileProvider<?> fileProvider;

    public TextFragment() {
        // Required empty public constructor
    }

    @SuppressWarnings("WeakerAccess")
    public static Bundle createArguments(@NonNull FileProvider<?> fileProvider) {
        Bundle params = new Bundle();
        // This key must match the one read in readArguments.
        params.putParcelable("fileprovider", fileProvider);

        Bundle args = new Bundle();
        args.putSerializable("targetFragment", TextFragment.class);
        args.putBundle("params", params);
        return args;
    }

    @Override
    protected void readArguments(@NonNull Bundle params) {
        fileProvider = params.getParcelable("fileprovider");
    }

    @Override
    protected void setupViews(@NonNull View v, @NonNull Context context) {
        try {
            // Text appears only when the provider calls back. An unsupported callback type is
            // logged, and the progress bar stays visible.
            fileProvider.getInputStreamAsync(context, (FileProvider.GetInputStreamAsyncCallbackUI) this::showText);
        } catch (FileProvider.UnsupportedCallbackException e) {
            LogUtils.error(logTag, "File not found Exception: ", e);
        }
    }

    private void showText(InputStream inputStream) {
        // Hidden first so both the error path and the success path end without a spinner.
        binding.progressBar.setVisibility(View.GONE);
        if (inputStream == null) {
            LogUtils.warn(logTag, "Failed to get the inputStream");
            binding.textView.setText(R.string.error_file_not_readable);
            return;
        }
        // Uses the platform default charset and reads the whole file into memory.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops each line ending, so lines are rejoined with "\n". As a result,
                // "a\r\nb" becomes "a\nb\n", and a last line without a newline gains one.
                sb.append(line).append("\n");
            }

            binding.textView.setText(sb.toString());

        } catch (IOException e) {
            LogUtils.error(logTag, "Exception while reading File: ", e);
            binding.textView.setText(R.string.error_file_not_readable);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getTitle() {
        // Depends on binding, so it must not be called before onCreateView.
        return fileProvider.getFileName(binding.getRoot().getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTextViewerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
}
