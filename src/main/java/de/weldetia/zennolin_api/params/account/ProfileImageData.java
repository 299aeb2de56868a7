/*
 * Compresses an Android Bitmap to JPEG, turns the bytes into Base64 text and sends it as
 * "imgBase64" after the base connection parameters. The encoding runs again on every call to
 * createParamsBuilder.
 */
package de.weldetia.zennolin_api.params.account;

import android.graphics.Bitmap;
import android.util.Base64;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import java.io.ByteArrayOutputStream;

/**
 * The JPEG is compressed at quality 70 and Base64 encoded with line breaks (DEFAULT).
 */
@Deprecated
public class ProfileImageData extends ConnectionData {
    private final Bitmap image;

    public ProfileImageData(Bitmap image) {
        this.image = image;
    }

    private String encodeImage() {
        // Compresses into an in-memory stream, then encodes the whole byte array at once. Base64
        // output is ASCII, so building the String with the default charset keeps it intact.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        return new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putString("imgBase64", encodeImage());
    }
}
