/*
 * Callback that receives the non-null UI model of a sticker item the user selects.
 */
package de.weldetia.zennolin.chat.sticker.model;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.chat.sticker.ui.model.StickerUIModel;

public interface OnStickerModelSelectedListener
{
    void onStickerModelSelected(@NonNull StickerUIModel model);
}
