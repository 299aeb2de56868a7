/*
 * Declares the view references and the bindable FileUIModel for the cloud file-info layout. All
 * view fields are final and non-null and are set once in the constructor, after ViewDataBinding's
 * own setup, from views a subclass hands in. setFileUIModel is abstract, so attaching the model
 * and rebinding the views happen in the subclass.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ch.halcyon.squareprogressbar.SquareProgressView;

import de.weldetia.zennolin.cloud.model.FileUIModel;
import de.weldetia.zennolin.customs.views.FullRowSubtext;
import de.weldetia.zennolin.customs.views.LabeledImageButton;
import de.weldetia.zennolin.customs.views.OverflowLayout;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UIModelImageView;

public abstract class FragmentCloudFileInfoBinding extends ViewDataBinding {
  /**
   * Found by view id only and never written by FragmentCloudFileInfoBindingImpl, like container,
   * the three dividers, olActions, rvShares and svContainer.
   */
  @NonNull
  public final LabeledImageButton btnShowMore;

  /**
   * Bound to the model's offline click listener and its not-folder visibility.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerLink;

  @NonNull
  public final View dividerTop;

  /**
   * Receives the link-info click listener.
   */
  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ImageView imageView;

  /**
   * Receives the whole FileUIModel through setImageModel on every full rebind.
   */
  @NonNull
  public final UIModelImageView imageModel;

  @NonNull
  public final OverflowLayout olActions;

  /**
   * Visibility comes from getSpinnerVisibility; progressBar below gets both a percent and a
   * visibility.
   */
  @NonNull
  public final ProgressBar progressSpinner;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Receives the image click listener.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final SquareProgressView squareProgressView;

  /**
   * Shows getEncryptedVisibility and getEncryptedTextRes.
   */
  @NonNull
  public final FullRowSubtext rowSize;

  /**
   * Visibility follows getShareLinkVisibility.
   */
  @NonNull
  public final ConstraintLayout layoutRow;

  /**
   * Carries the link click listener and the link status text.
   */
  @NonNull
  public final FullRowSubtext rowOwner;

  /**
   * Visibility follows getNotFolderVisibility, sub text getDownloadStatusText.
   */
  @NonNull
  public final FullRowSubtext rowDate;

  @NonNull
  public final FullRowSubtext rowLocation;

  /**
   * Visibility follows getFolderHiddenVisibility, sub text getTimesDownloadedText.
   */
  @NonNull
  public final FullRowSubtext rowLink;

  @NonNull
  public final FullRowSubtext rowDescription;

  /**
   * Label comes from getUploadedLabelRes, sub text from getUploadedText.
   */
  @NonNull
  public final FullRowSubtext rowName;

  @NonNull
  public final RecyclerView rvShares;

  @NonNull
  public final ScrollView svContainer;

  /**
   * Slot 0 of the binding array; the concrete binding only clears its tag.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Shows getName and carries the name click listener.
   */
  @NonNull
  public final TextView nameText;

  /**
   * Only its visibility is bound, from getHasSharesVisibility.
   */
  @NonNull
  public final SingleLineTextView singleLineText;

  /**
   * Null until setFileUIModel runs; while null, executeBindings skips every getter and writes
   * defaults.
   */
  @Bindable
  protected FileUIModel mFileUIModel;

  protected FragmentCloudFileInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LabeledImageButton btnShowMore, ConstraintLayout containerLayout, ConstraintLayout container,
      View dividerBottom, View dividerLink, View dividerTop, ImageButton imageButton,
      ImageView imageView, UIModelImageView imageModel, OverflowLayout olActions,
      ProgressBar progressSpinner, ProgressBar progressBar, FrameLayout frameLayout,
      SquareProgressView squareProgressView, FullRowSubtext rowSize, ConstraintLayout layoutRow,
      FullRowSubtext rowOwner, FullRowSubtext rowDate, FullRowSubtext rowLocation,
      FullRowSubtext rowLink, FullRowSubtext rowDescription, FullRowSubtext rowName,
      RecyclerView rvShares, ScrollView svContainer, SwipeRefreshLayout swipeRefresh,
      TextView nameText, SingleLineTextView singleLineText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShowMore = btnShowMore;
    this.containerLayout = containerLayout;
    this.container = container;
    this.dividerBottom = dividerBottom;
    this.dividerLink = dividerLink;
    this.dividerTop = dividerTop;
    this.imageButton = imageButton;
    this.imageView = imageView;
    this.imageModel = imageModel;
    this.olActions = olActions;
    this.progressSpinner = progressSpinner;
    this.progressBar = progressBar;
    this.frameLayout = frameLayout;
    this.squareProgressView = squareProgressView;
    this.rowSize = rowSize;
    this.layoutRow = layoutRow;
    this.rowOwner = rowOwner;
    this.rowDate = rowDate;
    this.rowLocation = rowLocation;
    this.rowLink = rowLink;
    this.rowDescription = rowDescription;
    this.rowName = rowName;
    this.rvShares = rvShares;
    this.svContainer = svContainer;
    this.swipeRefresh = swipeRefresh;
    this.nameText = nameText;
    this.singleLineText = singleLineText;
  }

  /**
   * The concrete version registers the model for change events, marks every view dirty and
   * requests a rebind.
   */
  public abstract void setFileUIModel(@Nullable FileUIModel fileUIModel);
}
