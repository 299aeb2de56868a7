/*
 * Shows the files shared in one chat as a three-column grid and opens a slideshow dialog on tap.
 * The chat id and type come from the arguments; a JSON map from chat id to file list is loaded
 * asynchronously from FilesSettings, and the chat's cached list is then put on the main thread
 * before fetchFiles queries the channel or conversation API. A successful fetch replaces that
 * chat's cache entry, saves the whole map back and shows the new list; a failed fetch shows the
 * cached list instead. The files field and fileCache are shared between the network callbacks, the
 * cache writer and the UI.
 */
package de.weldetia.zennolin.fragments.media;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.GalleryAdapter;
import de.weldetia.zennolin.api_manager.ChannelManager;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.interfaces.api_calls.ChannelsCallbacks;
import de.weldetia.zennolin.settings.FilesSettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.params.channel.GetChannelFilesData;
import de.weldetia.zennolin_api.params.messages.GetConversationFilesData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryFragment extends BaseFragment {

    private GalleryAdapter adapter;
    /**
     * The current chat's list; after updateCache it is the same object stored in fileCache.
     */
    private ArrayList<File> files;
    /**
     * Holds the lists of every chat, keyed by chat id; the whole map is serialized on every save.
     */
    private Map<Long, ArrayList<File>> fileCache;

    private RecyclerView recyclerView;
    private TextView emptyView;

    /**
     * Stays 0 when the fragment has no arguments.
     */
    private long chatId;
    private String type;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts first, but its results are posted to the main looper, so they are applied
        // only after setupViews has finished.
        readArguments();
        loadSettings();
        setupViews(view);
    }

    private void readArguments() {
        Bundle b = getArguments();
        if (b != null) {
            // getLong returns 0 when the key is absent.
            chatId = b.getLong("chatID");
            type = b.getString("type");
        }
    }

    @SuppressLint("UseSparseArrays")
    private void loadSettings() {
        Settings.getInstance().loadFilesSettingsAsync(
                s -> restoreCache(s)
        );
    }

    private void restoreCache(FilesSettings filesSettings) {
        Gson gson = new Gson();
        String json = filesSettings.getGalleryLists();
        // A TypeToken is needed because generic types are erased; it lets Gson build a map with
        // Long keys and File lists.
        Type typeMapOfCache = new TypeToken<Map<Long, ArrayList<File>>>(){}.getType();
        fileCache = json != null ? gson.fromJson(json, typeMapOfCache) : null;
        // Missing JSON, or JSON that decodes to null, yields an empty map, so later get and put
        // calls never see null.
        if (fileCache == null) {
            fileCache = new HashMap<>();
        }

        Handler mainHandler = new Handler(Looper.getMainLooper());
        // May run on any thread; this post moves the list lookup and the fetch to the main thread.
        mainHandler.post(this::loadCachedFiles);
    }

    private void loadCachedFiles() {
        // chatId is boxed to Long to match the map's keys; a chat with no entry starts with an
        // empty list.
        files = fileCache.get(chatId);
        if (files == null) {
            files = new ArrayList<>();
        }
        fetchFiles();
    }

    private void saveCache(FilesSettings filesSettings) {
        Gson gson = new Gson();
        // Replaces the stored JSON with the whole map, not just the current chat.
        filesSettings.setGalleryLists(gson.toJson(fileCache));
    }
    private void setupViews(@NonNull View v) {
        setHasOptionsMenu(true);

        AppCompatActivity activity = (AppCompatActivity) getHostActivity();
        // Without a host activity nothing below runs.
        if (activity == null) return;

        ActionBar actionBar = activity.getSupportActionBar();

        // If there is no action bar, only its configuration is skipped; the progress bar, grid and
        // adapter are still set up.
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24px);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setTitle(R.string.title_shared_files);
        }

        progressBar = v.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(activity, R.color.background_link_share),
                PorterDuff.Mode.MULTIPLY
        );

        recyclerView = v.findViewById(R.id.recycler_view);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Starts empty; showFiles fills it once cached or fetched data arrives.
        adapter = new GalleryAdapter(activity, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        emptyView = v.findViewById(R.id.tv_no_results);
    }

    private void fetchFiles() {
        // A type matching neither CHANNEL nor CONVERSATION makes this method do nothing.
        if (ChatType.findByKey(type) == ChatType.CHANNEL) {
            ChannelManager.getChannelFiles(new GetChannelFilesData(chatId, 1000, 0), new ChannelsCallbacks.ChannelFilesListener() {
                @Override
                public void onSuccess(List<File> file) {
                    // The cache is updated on the callback's thread before the UI update is
                    // posted.
                    updateCache(file);

                    GUIUtils.runOnUiThread(getHostActivity(), () -> showFetchedFiles(file));
                }

                private void showFetchedFiles(List<File> file) {
                    // Copied into an ArrayList because showFiles and the slideshow bundle take
                    // that type.
                    showFiles(new ArrayList<>(file));
                }

                @Override
                public void onError() {
                    showProgress(false);

                    GUIUtils.runOnUiThread(getHostActivity(), () -> showCachedFiles());
                }

                private void showCachedFiles() {
                    // Shows the outer files field, i.e. the last cached or fetched list.
                    showFiles(files);
                }
            });
        } else {
            if (ChatType.findByKey(type) == ChatType.CONVERSATION) {
                GetConversationFilesData conversationFilesData = new GetConversationFilesData(chatId, 1000, 0);
                getConnection().getMessageConn().loadFiles(
                        conversationFilesData,
                        file -> {
                            onConversationFilesLoaded(file);
                        }, errr -> {
                            onFilesError(errr);
                        });
            }
        }
    }

    private void onFilesError(de.weldetia.zennolin_api.model.connection.Error errr) {
        // The error is reported first; the cached list is then shown as a fallback.
        ComponentUtils.handleError(errr);
        showProgress(false);

        GUIUtils.runOnUiThread(getHostActivity(), () -> showCachedFiles());
    }

    private void showCachedFiles() {
        showFiles(files);
    }

    private void onConversationFilesLoaded(ArrayList<File> file) {
        updateCache(file);

        // Mirrors the channel path: cache first, then the UI on the main thread.
        GUIUtils.runOnUiThread(getHostActivity(), () -> showLoadedFiles(file));
    }

    private void showLoadedFiles(ArrayList<File> file) {
        showFiles(file);
    }

    private void showFiles(ArrayList<File> files){
        adapter.updateFiles(files);
        showProgress(false);

        // The empty message is only turned on here, never hidden again.
        if (files.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
        }

        // The listener captures this call's list, so a tap's position indexes into the list that
        // was shown.
        recyclerView.addOnItemTouchListener(new GalleryAdapter.RecyclerTouchListener(getContext(), recyclerView, new GalleryAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                Bundle bundle = new Bundle();
                // The dialog gets the full list and the tapped index.
                bundle.putSerializable("files", files);
                bundle.putInt("position", position);

                FragmentManager fm = getFragmentManager();
                if (fm != null) {
                    FragmentTransaction ft = fm.beginTransaction();
                    GalleryViewFragment gallery = GalleryViewFragment.newInstance();
                    gallery.setArguments(bundle);
                    // Shown as a dialog under the tag "slideshow".
                    gallery.show(ft, "slideshow");
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    private void updateCache(List<File> file) {
        // A fresh copy becomes both the current list and the chat's cache entry, replacing any
        // older one.
        files = new ArrayList<>(file);
        fileCache.put(chatId, files);
        // Saving happens asynchronously once the settings object is available.
        Settings.getInstance().loadFilesSettingsAsync(
                s -> saveCache(s)
        );
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clears any items already in the menu before the parent adds its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
}
