package de.weldetia.zennolin.activities;

/**
 * Hosts the search screens (started with the search fragment as its target) under a top bar.
 */
public class SearchActivity extends TopBarActivity {
}
