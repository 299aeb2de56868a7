/*
 * Declares how an activity sets up and controls Slidr swipe-to-dismiss: enabling, attaching,
 * configuring, choosing the edge and locking; either interface getter may return null.
 */
package de.weldetia.zennolin.interfaces.activity;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;

public interface SlidrActivityInterface {

    boolean isSlidrEnabled();

    @Nullable
    SlidrInterface getSlidrInterface();

    void onSlidrInit();

    SlidrInterface attachSlidr(Activity activity);

    boolean isSlidrActive();

    SlidrConfig.Builder getSlidrConfigBuilder();

    void setSlidrEdge(int slidrEdge, Activity activity);

    @Nullable
    SlidrInterface getSlidrInterfaceOrNull();

    void lockSlidr();
}
