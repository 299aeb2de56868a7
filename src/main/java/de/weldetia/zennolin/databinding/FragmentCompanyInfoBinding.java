/*
 * Declares the views of the company info screen: a swipe-refresh container with a scroll view,
 * five FullRowSubtext rows and two description texts. It also declares two bindable variables, a
 * CompanyActionHandler and a CompanyInfoUIModel, which a fragment supplies through the two
 * abstract setters. The constructor only stores the views it receives, and the implementation
 * decides how each row reacts to the variables.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.weldetia.zennolin.customs.views.FullRowSubtext;
import de.weldetia.zennolin.settings.ui.company.CompanyInfoFragment;

public abstract class FragmentCompanyInfoBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView contentContainer;

  @NonNull
  public final FullRowSubtext statusRow;

  @NonNull
  public final FullRowSubtext enabledRow;

  @NonNull
  public final FullRowSubtext secondRow;

  @NonNull
  public final FullRowSubtext thirdRow;

  @NonNull
  public final FullRowSubtext subtextRow;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView textDescExtendAccount;

  @NonNull
  public final TextView textDescLeaveCompany;

  /**
   * Supplies the click listeners that the implementation attaches to the enabled, second and third
   * rows.
   */
  @Bindable
  protected CompanyInfoFragment.CompanyActionHandler mActionHandler;

  /**
   * Observed for changes; it supplies the status text and color, the valid-until text and the
   * enabled state of two rows.
   */
  @Bindable
  protected CompanyInfoFragment.CompanyInfoUIModel mModel;

  protected FragmentCompanyInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView contentContainer, FullRowSubtext statusRow, FullRowSubtext enabledRow,
      FullRowSubtext secondRow, FullRowSubtext thirdRow, FullRowSubtext subtextRow,
      SwipeRefreshLayout swipeRefresh, TextView textDescExtendAccount,
      TextView textDescLeaveCompany) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentContainer = contentContainer;
    this.statusRow = statusRow;
    this.enabledRow = enabledRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.subtextRow = subtextRow;
    this.swipeRefresh = swipeRefresh;
    this.textDescExtendAccount = textDescExtendAccount;
    this.textDescLeaveCompany = textDescLeaveCompany;
  }

  public abstract void setActionHandler(@Nullable CompanyInfoFragment.CompanyActionHandler actionHandler);

  public abstract void setModel(@Nullable CompanyInfoFragment.CompanyInfoUIModel model);
}
