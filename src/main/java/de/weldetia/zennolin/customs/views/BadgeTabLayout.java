package de.weldetia.zennolin.customs.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;

/**
 * Tab layout whose tabs carry a count badge (e.g. unread chats of a tab).
 */
public class BadgeTabLayout extends TabLayout {

    public BadgeTabLayout(Context context) {
        super(context);
    }

    public BadgeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the count on the tab at the index, or removes its badge when the count is zero or less.
     */
    public void setBadgeCount(int index, int count) {
        Tab tab = getTabAt(index);
        if (tab == null) return;
        if (count <= 0) {
            tab.removeBadge();
        } else {
            BadgeDrawable badge = tab.getOrCreateBadge();
            badge.setMaxCharacterCount(3);
            badge.setNumber(count);
            badge.setVisible(true);
        }
    }
}
