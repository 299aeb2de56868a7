package de.weldetia.zennolin.customs.Theme

/**
 * Theme selectable in the settings; it has no styles of its own and uses those of ZennolinNewTheme.
 */
class NoeLogTheme : ZennolinNewTheme()
