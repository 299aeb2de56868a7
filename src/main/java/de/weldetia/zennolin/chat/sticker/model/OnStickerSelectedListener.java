/*
 * Callback that receives a selected sticker as a single path string.
 */
package de.weldetia.zennolin.chat.sticker.model;

public interface OnStickerSelectedListener
{
    void onStickerSelected(String path);
}
