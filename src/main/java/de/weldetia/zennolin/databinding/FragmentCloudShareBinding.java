/*
 * Base binding for the cloud share layout that declares no view fields or variables and only
 * forwards its constructor arguments.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentCloudShareBinding extends ViewDataBinding {
  protected FragmentCloudShareBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
