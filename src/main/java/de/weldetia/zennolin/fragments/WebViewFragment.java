/*
 * Shows HTML in a WebView with a title in the top bar. Title and url arrive either through
 * newInstance, which sets both the arguments bundle and the fields, or through createArguments.
 * That method nests them under params, beside this fragment's class under targetFragment.
 * readArguments restores the fields from the inner keys.
 */
package de.weldetia.zennolin.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.fragment.StringActionBarInterface;

public class WebViewFragment extends TopBarBaseFragment implements StringActionBarInterface {

	private String title;
	private String url;

	public static WebViewFragment newInstance(String title, String url) {

		WebViewFragment fragment = new WebViewFragment();

		// This bundle is attached to the fragment, so title and url survive recreation.
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("url", url);
		fragment.setArguments(args);
		// Fields are also set directly, so the instance is usable even before readArguments runs.
		fragment.title = title;
		fragment.url = url;

		return fragment;
	}

	/**
	 * Builds arguments without creating the fragment, using the same title and url keys as
	 * newInstance wrapped in an outer bundle that names this class.
	 */
	public static Bundle createArguments(String title, String url) {
		final Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("url", url);
		final Bundle fullArgs = new Bundle();
		fullArgs.putSerializable("targetFragment", WebViewFragment.class);
		fullArgs.putBundle("params", args);
		return fullArgs;
	}

	@Override
	protected void readArguments(@NonNull Bundle args) {
		title = args.getString("title");
		url = args.getString("url");
	}

	/**
	 * The url field is passed as the page content itself, and relative references in it resolve
	 * against the app's asset folder.
	 */
	@Override
	protected void initViews(@NonNull View view, @NonNull Context ctx) {
		((WebView) view.findViewById(R.id.webView)).loadDataWithBaseURL("file:///android_asset/",url, "text/html", "utf-8", null);
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opts in to options-menu callbacks so the top bar's items reach this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_webview, container, false);
	}

}
