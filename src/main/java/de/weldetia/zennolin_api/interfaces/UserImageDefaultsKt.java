/*
 * Supplies fixed defaults for a UserImageModel, whatever instance is passed in: the PROFILE image
 * type and the "profile-" prefix.
 */
package de.weldetia.zennolin_api.interfaces;

import de.weldetia.zennolin_api.model.enums.Type;


import org.jetbrains.annotations.NotNull;

public final class UserImageDefaultsKt {

    @NotNull
    public static Type getType(UserImageModel $this) {
        return Type.PROFILE;
    }

    @NotNull
    public static String getPrefix(UserImageModel $this) {
        return "profile-";
    }
}
