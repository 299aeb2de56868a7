/*
 * Supplies fixed defaults for a CompanyImageModel, whatever instance is passed in: the COMPANY
 * image type and an empty prefix.
 */
package de.weldetia.zennolin_api.interfaces;

import de.weldetia.zennolin_api.model.enums.Type;


import org.jetbrains.annotations.NotNull;

public final class CompanyImageDefaultsKt {

    @NotNull
    public static Type getType(CompanyImageModel $this) {
        return Type.COMPANY;
    }

    @NotNull
    public static String getPrefix(CompanyImageModel $this) {
        return "";
    }
}
