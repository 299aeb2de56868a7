/*
 * Declares Activity methods with their exact Activity signatures, so an Activity subclass meets
 * this interface through inherited methods and helpers can act on it through the interface alone.
 */
package de.weldetia.zennolin.interfaces.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.RequiresPermission;
import androidx.annotation.StyleRes;

public interface ActivityInterface {

    void startActivityForResult(@RequiresPermission Intent intent, int requestCode);

    Window getWindow();

    void finish();

    void setResult(int resultCode, Intent data);

    void onBackPressed();

    void setTheme(@StyleRes int resId);

    void startActivity(Intent intent);

    void recreate();

    Intent getIntent();

    void startActivity(Intent intent, Bundle options);
}
