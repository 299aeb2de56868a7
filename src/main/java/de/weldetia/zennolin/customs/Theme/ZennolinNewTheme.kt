package de.weldetia.zennolin.customs.Theme

/**
 * Base class for the app's themes. You may extend this class to add a theme with its own styles.
 */
open class ZennolinNewTheme : DefaultTheme()
