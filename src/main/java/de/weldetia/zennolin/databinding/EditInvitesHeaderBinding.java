/*
 * Declares the binding for an invites header row: a single header TextView and the
 * PollEditInvitesHeaderModel whose text is written into it. No setter is declared here, so callers
 * use the implementing class or setVariable.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.model.polls.edit.invites.PollEditInvitesHeaderModel;

public abstract class EditInvitesHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerText;

  @Bindable
  protected PollEditInvitesHeaderModel mHeaderModel;

  protected EditInvitesHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
  }
}
