package de.weldetia.zennolin.fragments

/**
 * Bundle keys for passing the title and HTML content to the fragment.
 */
const val TITLE = "title"
/**
 * title, string resource id, long
 */
const val TITLE_RES = "title_res"
const val HTML = "html"
/**
 * html, asset string, string resource id, long
 */
const val HTML_RES = "html_res"
/**
 * Key for an option to create a URL intent.
 */
const val CREATE_URL_INTENT = "create_url_intent"
