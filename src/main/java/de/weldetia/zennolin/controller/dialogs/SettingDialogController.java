package de.weldetia.zennolin.controller.dialogs;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.settings.Settings;

/**
 * Base Dialog to Handle Settings, where User Consent is important.
 * <p>
 * Provides the Method for Inflating the Default Blue Dialog containing a Title, Subtitle and Button.
 */
class SettingDialogController {

    protected Activity activity;
    protected ContextThemeWrapper themedContext;
    ImageView previewImage;
    View blueAreaView;


    SettingDialogController(Activity activity) {
        this.activity = activity;
        themedContext = new ContextThemeWrapper(activity, Settings.getInstance().getThemeSettings().getDefaultTheme().getThemeResId());
    }

    /**
     * Does nothing until createDialogView has set both views. Applies the height set in layout
     * params; the views pick it up on their next layout pass.
     */
    void adjustPreviewHeight() {
        if (previewImage != null && blueAreaView != null) {
            DisplayMetrics metrics = new DisplayMetrics();

            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // 40% of 90% of the screen height, for example 2000 px gives 720 px, shared by the
            // blue area and the preview.
            int val = (int) ((metrics.heightPixels * 0.9) * 0.4);

            blueAreaView.getLayoutParams().height = val;
            previewImage.getLayoutParams().height = val;
        }
    }


    /**
     * Turn a String from Resources into  a Bold String with highlighted AppName
     *
     * @param res string resource containing one %s for the app name
     * @return SpannableString
     */
    SpannableString buildBoldAppNameText(int res) {
        String appName = activity.getString(R.string.app_name);
        String str = activity.getString(res, appName);
        // If the app name is not found, start falls back to 0 and end to 0, so the bold span is
        // empty rather than misplaced.
        int start = str.indexOf(appName);
        if (start < 0) start = 0;
        int end = str.startsWith(appName, start) ? start + appName.length() : 0;

        SpannableString spanStr = new SpannableString(str);
        spanStr.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
        return spanStr;
    }

    View createDialogView(int imageRes, int titleRes, int subtitleRes) {

        View v = View.inflate(activity, R.layout.dialog_permission_request, null);

        previewImage = v.findViewById(R.id.iv_preview);
        TextView title = v.findViewById(R.id.tv_title);
        TextView message = v.findViewById(R.id.tv_message);
        blueAreaView = v.findViewById(R.id.ll_bluearea);


        // Called after the views are looked up, because it needs both of them to be non-null.
        adjustPreviewHeight();

        previewImage.setImageDrawable(ContextCompat.getDrawable(activity, imageRes));
        title.setText(titleRes);

        message.setText(buildBoldAppNameText(subtitleRes));
        return v;
    }
}
