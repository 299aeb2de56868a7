package de.weldetia.zennolin_api.interfaces

/** Interface, welches von allen Models implementiert werden sollte, die ein Account-abhängiges Bild haben. */
interface UserImageModel : ImageModel
