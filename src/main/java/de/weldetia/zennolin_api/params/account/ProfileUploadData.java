/*
 * Adds an optional image to the base connection parameters for an upload form. The bitmap is fixed
 * at construction and is only encoded when the parameters are built.
 */
package de.weldetia.zennolin_api.params.account;

import android.graphics.Bitmap;
import android.util.Base64;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import java.io.ByteArrayOutputStream;

import javax.annotation.Nullable;

/**
 * Parameters of a profile (or chat) image upload: the image goes as a base64 JPEG in the field "image".
 */
public class ProfileUploadData extends ConnectionData {

    @Nullable
    private final Bitmap image;

    public ProfileUploadData(@Nullable Bitmap image) {
        this.image = image;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        ParamsMapBuilder builder = super.createParamsBuilder();
        if (image != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // JPEG quality is 90 of 100. NO_WRAP below keeps the Base64 text on one line. With a
            // null image, no "image" field is added at all.
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            builder.putString("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        }
        return builder;
    }

    @Nullable
    public Bitmap getImage() {
        return image;
    }
}
