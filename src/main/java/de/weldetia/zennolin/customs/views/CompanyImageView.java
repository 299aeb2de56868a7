/*
 * Shows a company's image in a square image view, starting from a placeholder drawable and handing
 * the actual fetch to ImageViewUtil through Glide. Each loadCompany call records the company id,
 * clears any pending Glide request on this view and shows the placeholder. The before-load check
 * built there compares the id it captured with the current companyId, so a load started for an
 * earlier company can be told apart. When a load reports an update, the optional listener is
 * notified. The force-download flag and the placeholder come from XML attributes or setters, and
 * must be set before loadCompany to affect that load.
 */
package de.weldetia.zennolin.customs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.BindingMethods;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.SquareImageView;
import de.weldetia.zennolin.other.GlideApp;
import de.weldetia.zennolin.utils.ImageViewUtil;
import de.weldetia.zennolin.utils.utilSettings.TargetImageProperties;
import de.weldetia.zennolin_api.model.company.Company;

@BindingMethods({})
public class CompanyImageView extends SquareImageView {

  // Called only when a finished load reports that the image was actually updated.
  public interface OnImageUpdatedListener {
    void onImageUpdated();
  }

  // Id of the company last passed to loadCompany; -1 means none, as after setCompany(null).
  long companyId = -1;
  boolean forceImageDownload = false;
  Drawable placeholderImage = null;
  private OnImageUpdatedListener imageUpdatedListener;

  public CompanyImageView(Context context) {
    super(context);
    // This constructor has no attribute set, so it sets the placeholder directly instead of going
    // through initAttributes.
    setPlaceholderImageRes(R.drawable.ic_company_48dp);
  }

  public CompanyImageView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs, 0);
  }

  public CompanyImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs, defStyleAttr);
  }

  private void initAttributes(@NonNull Context context,
                              AttributeSet attrs,
                              int defStyleAttr) {
    // Styleable index 0 holds the force-download flag (default false). Index 1 holds the
    // placeholder resource, which defaults to the company icon.
    TypedArray styledAttributes = context
        .obtainStyledAttributes(attrs, R.styleable.CompanyImageView, defStyleAttr, 0);
    forceImageDownload = styledAttributes
        .getBoolean(0, false);

    int placeholderImageRes = styledAttributes.getResourceId(
        1, R.drawable.ic_company_48dp);
    if (placeholderImageRes != -1) {
      setPlaceholderImageRes(placeholderImageRes);
    }

    // Recycling comes last because both values above are read from this array.
    styledAttributes.recycle();
  }

  private boolean matchesCompanyId(long id) {
    return id == companyId;
  }

  private void notifyImageUpdated(boolean updated) {
    if (updated && imageUpdatedListener != null) {
      imageUpdatedListener.onImageUpdated();
    }
  }

  public void loadCompany(@Nullable Company c, long id) {
    companyId = id;
    TargetImageProperties.TargetImagePropertiesBuilder propertiesBuilder =
        new TargetImageProperties.TargetImagePropertiesBuilder(this).setBeforeLoadCheck(() -> {
          return matchesCompanyId(id);
        }).onLoaded(updated -> {
          // The flag from the loader is passed through; notifyImageUpdated ignores false and a
          // missing listener.
          notifyImageUpdated(updated);
        });

    if (forceImageDownload) {
      propertiesBuilder.forceDownload(true);
    }

    // Clearing first cancels this view's previous request, so its result can't replace the
    // placeholder set next.
    GlideApp.with(this).clear(this);
    setImageDrawable(placeholderImage);
    // With a null company only the placeholder stays, and no load is started.
    if (c != null) {
      ImageViewUtil.loadCompanyImage(propertiesBuilder.build(), c, false);
    }
    setBorderWidth(0);
  }

  public void setCompany(@Nullable Company c) {
    // A null company maps to id -1 and leaves just the placeholder.
    loadCompany(c, null == c ? -1 :c.getId());
  }

  public void setForceImageDownload(boolean forceImageDownload) {
    this.forceImageDownload = forceImageDownload;
  }

  public void setOnImageUpdatedListener(OnImageUpdatedListener imageUpdatedListener) {
    this.imageUpdatedListener = imageUpdatedListener;
  }

  public void setPlaceholderImageRes(@DrawableRes int placeholderImage) {
    this.placeholderImage = AppCompatResources.getDrawable(getContext(), placeholderImage);
  }

  public void setPlaceholderImageRes(Drawable placeholderImage) {
    this.placeholderImage = placeholderImage;
  }

}
