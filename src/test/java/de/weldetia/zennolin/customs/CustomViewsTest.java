/*
 * Robolectric tests of four custom views, each built directly in code and checked through its
 * layout or state. The Application config runs them with the plain Application class. The status
 * bar test uses a set-up activity and advances the main looper's clock. The others use the
 * application context and call measure and layout themselves with fixed sizes.
 */
package de.weldetia.zennolin.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.FullRowIconSubtextButton;
import de.weldetia.zennolin.customs.views.MediaDimensionsImageView;
import de.weldetia.zennolin.customs.views.OverflowLayout;
import de.weldetia.zennolin_api.model.cloud.MediaDimension;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The custom views: the status bar message, the icon row, the media image and the overflow row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomViewsTest {

    /**
     * A plain Application context is enough for the views measured here without any window.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aSecondMessageStaysCurrentAfterTheFirstSlidesAway() {
        // The status bar messages need an activity, so a fully set-up AppCompatActivity hosts
        // both.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new StatusBarMessage.Builder(activity).setMessage(R.string.offline).setColor(R.color.red).show();
        StatusBarMessageView second = new StatusBarMessage.Builder(activity).setMessage(R.string.offline)
                .setColor(R.color.red).show();
        // the first bar's slide-up ends after 650 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // isShown requires the view and all its parents to be visible and attached, so the second
        // bar must still be in the window.
        assertTrue(second.isShown());
        assertTrue(StatusBarMessage.isCurrentShown());
    }

    @Test
    public void aRowMadeInCodeCentresItsIcon() {
        // The one-argument constructor builds the row with no XML attributes.
        FullRowIconSubtextButton row = new FullRowIconSubtextButton(context);
        row.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        row.layout(0, 0, 600, 300);

        View icon = row.getChildAt(0);
        assertTrue(icon.getHeight() < 300);
        // Centred means equal space above and below: an icon 100 px tall in the 300 px row must
        // have its top at 100.
        assertEquals((300 - icon.getHeight()) / 2, icon.getTop());
    }

    @Test
    public void aNewMediaDimensionResizesTheImage() {
        FrameLayout parent = new FrameLayout(context);
        MediaDimensionsImageView image = new MediaDimensionsImageView(context);
        parent.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // At 800 px wide with no height limit, a 1600 by 900 medium scales to 800 × 900 / 1600 =
        // 450 px high.
        image.setMediaDimension(new MediaDimension(1600, 900));
        int width = MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        parent.measure(width, height);
        parent.layout(0, 0, 800, parent.getMeasuredHeight());
        assertEquals(450, image.getHeight());

        // A square 800 by 800 medium at the same width must give 800, showing the new dimension
        // replaced the old one on the next measure.
        image.setMediaDimension(new MediaDimension(800, 800));
        parent.measure(width, height);
        parent.layout(0, 0, 800, parent.getMeasuredHeight());
        assertEquals(800, image.getHeight());
    }

    @Test
    public void anAddedChildFollowsThePreviousOne() {
        OverflowLayout layout = new OverflowLayout(context, null);
        View first = new View(context);
        View second = new View(context);
        layout.addView(first);
        layout.addView(second);

        // Each added child is constrained to start at the previous child's end, and the previous
        // child's end is tied back to the new child's start.
        assertEquals(first.getId(), ((ConstraintLayout.LayoutParams) second.getLayoutParams()).startToEnd);
        assertEquals(second.getId(), ((ConstraintLayout.LayoutParams) first.getLayoutParams()).endToStart);
    }
}
