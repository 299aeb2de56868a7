package de.weldetia.zennolin.push_notifications.builder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.errorprone.annotations.ForOverride;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.push_notifications.actions.ActionDeleteIntentReceiver;
import de.weldetia.zennolin.push_notifications.actions.ActionLaunchApp;
import de.weldetia.zennolin.push_notifications.actions.ActionOpenNotificationsReceiver;
import de.weldetia.zennolin.push_notifications.events.NotificationCreatedEvent;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.DBPushNotification;
import de.weldetia.zennolin.settings.NotificationSettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.jalvirio.zennolin.stashlog.LogLevel;
import de.jalvirio.zennolin.stashlog.LogUtils;

/**
 * This is the base class for building push notifications.
 */
public abstract class BaseNotificationBuilder {
    private static final String LOG_TAG = "Firebase__" + BaseNotificationBuilder.class.getSimpleName();

    @NonNull
    Context context;

    @NonNull
    NotificationCompat.Builder builder;

    @NonNull
    BaseNotificationModel model;

    /**
     * Read once in the constructor. Settings changes made later are not seen by an existing
     * builder.
     */
    boolean censorshipEnabled;
    NotificationSettings settings;

    private boolean highPriority;

    /** The content text a builder sets while preparing its content; applied when the content is built. */
    String contentText;

    /**
     * Create a notification builder with a specific push notification model
     *
     * @param context the application context
     * @param model   the model holding additional infos
     */
    BaseNotificationBuilder(@NonNull Context context, @NonNull BaseNotificationModel<?> model) {
        // The themed context is what resolves theme attributes such as the branding colour below.
        // The compat builder is created with the caller's context instead.
        this.context = ThemeUtils.createThemedContext(context);
        this.model = model;

        this.settings = Settings.getInstance(context).getNotificationSettings();

        // Content is censored if either the global or the privacy setting asks for it
        this.censorshipEnabled = this.settings.isPushCensored() || Settings.getInstance(context).getPrivacySettings().isCensorshipEnabled();

        // getChannelId is an override called from the base constructor. It runs before subclass
        // fields are initialised, so it must not depend on them.
        this.builder = new NotificationCompat.Builder(context, getChannelId());
        highPriority = false;
    }

    // region Loading images before notification is shown

    public interface OnImageReadyListener {
        void onImageReady(@Nullable Bitmap image);
    }

    boolean shouldLoadImage() { return isLargeIconEnabled(); }

    void loadImage(@NonNull OnImageReadyListener listener) { loadLargeIcon(listener); }

    /**
     * Builds again with the loaded image and posts under the same key, replacing the notification
     * already shown. The image may be null.
     */
    private void showWithImage(Bitmap image) {
        this.builder.setLargeIcon(image);
        this.builder.setOnlyAlertOnce(true);
        NotificationManagerCompat.from(this.context).notify(this.model.getKey(), builder.build());
    }

    // endregion

    /**
     * Checks if the general push notifications are enabled or disabled.
     *
     * @return true if enabled, false if disabled.
     */
    private boolean areNotificationsEnabled() {
        return this.settings.isPushEnabled();
    }

    // region Build preconditions

    /** builds this notification (does not show it) */
    @Nullable
    public Notification build() {
        // prepares data for this notification
        prepareContent(context, model);
        onPreBuild();

        // A key of -1 means no notification. build returns null, and show then logs and stops.
        if (model.getKey() == -1) {
            PushLogger.writeLog(LogLevel.WARNING, LOG_TAG, "Notification ID is -1 for some reason, show no notification. Are you sure you know what you are doing?");
            return null;
        }

        PushLogger.debug(LOG_TAG, String.format("Push censorship [ %b ]", censorshipEnabled));

        builder.setSmallIcon(getSmallIconResId())
                .setPriority(getPriority())
                .setAutoCancel(shouldAutoCancel())
                .setOngoing(isOngoingNotification())
                .setDeleteIntent(getDeleteIntent())                                                                            // Intent to be triggered if this is deleted (swiped or cancelled, etc.)
                .setSound(getSoundUri())                                                                            // Sound to be played with this push notification
                .setColor(ResourceUtils.getThemeColor(this.context, R.attr.brandingColorPrimary));

        String subText = this.getSubText();
        if (subText != null) {
            builder.setSubText(subText);
        }

        PendingIntent contentIntent = this.createContentIntent();
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }

        // API 24 is Build.VERSION_CODES.N.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setGroup(this.getGroupKey());
        }

        if (!this.isGroupable()) {
            builder.setVibrate(null);
        } else {
            builder.setDefaults(2);
        }

        if (isHighPriority()) {
            builder.setOnlyAlertOnce(true);
        }

        if (shouldShowOnLockScreen()) {
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }

        // The censored variant is used only when censorship is on and the model actually has
        // content to censor. Otherwise the full content is applied.
        if (this.censorshipEnabled && hasCensoredContent()) {
            applyCensoredContent();
        } else {
            applyContent();
        }
        applyExtras();

        return builder.build();
    }

    /**
     * Checks if requirements for the notification and different notification types are met.
     * This checks for i.e. the channel switches.
     *
     * @return True if all preconditions are met, false otherwise.
     */
    @ForOverride
    boolean arePreconditionsMet() {
        return shouldNotify();
    }

    /**
     * If this notification should be shown always.
     * Some notifications need to be displayed, even if all notifications are disabled
     * in the app.
     *
     * @return True if always shown, false else.
     */
    protected boolean isAlwaysShown() {
        return isAlwaysVisible();
    }

    // endregion

    // region Show notification and pending intents

    /** Show this notification. */
    public void show() {
        // Checks run in this order, all before building. DND blocks even notifications that are
        // always shown. The global switch is skipped for always-shown ones. The per-type switch
        // applies to all.
        if (!arePreconditionsMet()) {
            PushLogger.writeLog(LogLevel.INFO, LOG_TAG, "Notification preconditions are not met, do not show a notification.");
            return;
        }

        // Some checks, prevent the notification from actually being built if not necessary
        if (Settings.getInstance().getDNDSettings().isDndActive()) {
            PushLogger.writeLog(LogLevel.INFO, LOG_TAG, "DND is active, return.");
            return;
        }

        // Special notifications are always shown, since they have a reason
        if (!this.areNotificationsEnabled() && !this.isAlwaysShown()) {
            PushLogger.writeLog(LogLevel.INFO, LOG_TAG, "Push Notifications are disabled, return.");
            return;
        }

        if (!this.isEnabledForType()) {
            PushLogger.writeLog(LogLevel.INFO, LOG_TAG, String.format("Push Notifications for type %s are disabled, return.", getTypeName()));
            return;
        }

        // build returns null only when the model key is -1.
        Notification notification = build();
        if (notification == null) {
            PushLogger.writeLog(LogLevel.ERROR, LOG_TAG, "Notification was null.");
            return;
        }

        // Receives the finished notification; it is built again below when a cached image is added.
        onBeforeShow(notification);
        PushLogger.debug(LOG_TAG, String.format("Show notification for type %s", getTypeName()));

        if (shouldLoadImage()) {
            Bitmap bitmap = PushNotificationManager.getInstance().getNotificationBitmap(model.getKey());
            // With no cached bitmap, the notification is posted at once without an image. When
            // loading completes it is posted again under the same key.
            if (bitmap == null) {
                showNotification(notification);
                loadImage(image -> showWithImage(image));
                return;
            } else {
                builder.setLargeIcon(bitmap);
                notification = builder.build();
                onBeforeShow(notification);
            }
        }

        showNotification(notification);
    }

    /**
     * Override this method to do additional things before the notification is shown.
     *
     * @param notification The generated notification.
     */
    public void onBeforeShow(Notification notification) {
        setInsistent(notification);
    }

    /**
     * Show an already built notification.
     *
     * @param notification the notification to show.
     */
    private void showNotification(Notification notification) {
        // The model key is the notification id, so a later notification with the same key replaces
        // this one.
        NotificationManagerCompat.from(context).notify(model.getKey(), notification);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.showSummaryNotification();
        }

        // announce the created notification
        DBPushNotification dbPushNotification = new DBPushNotification(this.model.getKey(), getType());

        PushNotificationManager.getInstance().getEventBus().post(new NotificationCreatedEvent(context, dbPushNotification));
        // Chat builders are kept by the manager under their notification key after posting.
        if (this instanceof BaseNotificationBuilderChat) {
            PushNotificationManager.getInstance().putChatNotificationBuilder(this.model.getKey(), (BaseNotificationBuilderChat) this);
        }

        onShowNotification2();
    }


    /** Called when the notification was created and displayed. */
    void onShowNotification2() {
        LogUtils.debug(LOG_TAG, "onShowNotification()");
        clearState();
    }

    /**
     * Creates a deleteIntent with a pending intent that is triggered when a notification is canceled.
     * (i.e. cleared from notification shade or swiped from shade)
     *
     * @return The pending intent to be triggered.
     */
    private PendingIntent createDeleteIntent() {
        Intent intent = new Intent(context, ActionDeleteIntentReceiver.class);
        intent.putExtra("notification_id", this.model.getKey());
        intent.putExtra("notification_type", this.getType());
        intent.setData(Uri.fromParts("notification", this.model.getKey() + ":" + this.getType(), null));

        // The request code is key plus type, e.g. key 40 and type 2 give 42. With flags 0, an
        // existing matching PendingIntent is returned as is, keeping the extras of its first
        // creation.
        return PendingIntent.getBroadcast(context, model.getKey() + this.getType(), intent, 0);
    }

    @Nullable
    abstract String getSubText();

    abstract String getChannelId();

    /**
     * Basically the group key, should be the same for all notifications to group them.
     * Make this dependent on the notification type.
     */
    abstract String getGroupKey();

    int getSmallIconResId() { return getSmallIconRes(); }

    Uri getSoundUri() { return getSound(); }

    // region PendingIntent creation

    PendingIntent createContentIntent() { return getContentIntent(); }

    /**
     * Create a PendingIntent that launches the app.
     *
     * @return A pending intent broadcast to the app launch receiver.
     */
    PendingIntent getOpenAppIntent() { return createLaunchIntent(); }

    public PendingIntent createLaunchIntent() {
        Intent launchAppIntent = new Intent(context, ActionLaunchApp.class);

        // Uses the model key alone as the request code. The intent carries no extras.
        return PendingIntent.getBroadcast(context, model.getKey(), launchAppIntent, 0);
    }

    /**
     * The value passed as channelId is sent as the notification id extra. FLAG_UPDATE_CURRENT
     * replaces the extras of a matching existing PendingIntent.
     */
    protected PendingIntent createOpenNotificationsIntent(int channelId, int requestCode) {
        Intent opensChatIntent = new Intent(this.context, ActionOpenNotificationsReceiver.class);
        opensChatIntent.putExtra("notification_id", channelId);
        opensChatIntent.putExtra("notification_type", getType());

        return PendingIntent.getBroadcast(context, requestCode, opensChatIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    boolean shouldShowSummary() { return isSummaryVisible(); }

    int getSummaryTitleResId() { return getIconRes(); }

    String getSummaryText() { return getSummaryTitle(); }

    PendingIntent getSummaryIntent() { return getDismissIntent(); }

    int getSummaryId() { return getGroupSummaryId(); }

    /**
     * Shows a summary notification for this push notification.
     */
    private void showSummaryNotification() {
        // The summary uses the same channel and group key as the item, so the system groups them
        // under it.
        if (!this.shouldShowSummary()) {
            return;
        }

        Notification summary = new NotificationCompat.Builder(this.context, this.getChannelId())
                .setSmallIcon(this.getSummaryTitleResId())
                .setColor(ResourceUtils.getThemeColor(this.context, R.attr.brandingColorPrimary))
                .setContentTitle(this.getSummaryText())
                .setStyle(new NotificationCompat.InboxStyle())
                .setGroup(this.getGroupKey())
                .setGroupAlertBehavior(2)
                .setGroupSummary(true)
                .setContentIntent(this.getSummaryIntent())
                .build();

        // The summary is posted under getSummaryId, which must differ from item keys or it would
        // replace one of them.
        NotificationManagerCompat.from(this.context).notify(this.getSummaryId(), summary);
    }

    // endregion

    // endregion

    // region Notification content and censorship

    /** Returns whether the model has content that can be censored */
    boolean hasCensoredContent() { return true; }

    /** Prepare the content of the model, like parsing and filtering */
    void prepareContent(@NonNull Context context, @NonNull BaseNotificationModel model) { setupContent(context, model); }

    /** Apply the content as defined to the notification; its actions only when the builder adds them */
    void applyContent() { if (shouldAddActions()) applyStyleAndActions(); else applyStyle(); }

    /** Apply a censored (minimal) version of the content to the notification */
    void applyCensoredContent() { buildBigTextStyle(); }

    /**
     * Gets whether this notifications should be grouped with others.
     *
     * @return Should message be grouped
     */
    boolean isGroupable() { return isEnabledInSettings(); }

    /**
     * Sets whether this notification is built as high priority.
     *
     * @param isHighPriority Should the notification be high priority
     */
    public void setHighPriority(boolean isHighPriority) {
        // Read only in build, so it must be set before build or show to take effect.
        this.highPriority = isHighPriority;
    }

    /** The type of this notification. */
    int getType() { return getNotificationType(); }

    /** A small description of this notification (used only for logging). */
    String getTypeName() { return getTypeLabel(); }

    /** Is this notification enabled for this type? */
    boolean isEnabledForType() { return isNotificationEnabled(); }

    @NonNull
    BaseNotificationModel getModel() {
        return this.model;
    }

    // endregion

    // region Hooks under the names the builder families override. Each hook of the build flow
    // above hands on to the next name, so whichever one a builder overrides is the one that runs.

    void setupContent(@NonNull Context context, @NonNull BaseNotificationModel model) { initContent(context, model); }
    void initContent(@NonNull Context context, @NonNull BaseNotificationModel model) { populateContent(context, model); }
    void populateContent(@NonNull Context context, @NonNull BaseNotificationModel model) { initFromModel(context, model); }
    void initFromModel(@NonNull Context context, @NonNull BaseNotificationModel model) { }

    /** Runs after the content is prepared and before the builder gets its settings. */
    void onPreBuild() { prepareBuilder(); }
    void prepareBuilder() { applyBuilderSettings(); }
    void applyBuilderSettings() { }

    void applyStyleAndActions() { applyStyle(); }
    void applyStyle() { applyNotificationContent(); }
    void applyNotificationContent() { buildNotification(); }
    void buildNotification() { if (contentText != null) builder.setContentText(contentText); }
    void buildBigTextStyle() { applyContent(); }
    /** Runs after the content, last before the notification is built. */
    void applyExtras() { }

    boolean isLargeIconEnabled() { return hasLargeIcon(); }
    boolean hasLargeIcon() { return false; }
    void loadLargeIcon(@NonNull OnImageReadyListener listener) { listener.onImageReady(null); }

    int getSmallIconRes() { return getSmallIcon(); }
    int getSmallIcon() { return R.drawable.ic_noti; }
    int getIconRes() { return getFallbackIcon(); }
    int getFallbackIcon() { return getNotificationIcon(); }
    int getNotificationIcon() { return getNicotineNotificationIcon(); }
    int getNicotineNotificationIcon() { return getBadgeIcon(); }
    int getBadgeIcon() { return getSmallIconResId(); }
    int getPriority() { return NotificationCompat.PRIORITY_DEFAULT; }
    Uri getSound() { return null; }

    PendingIntent getContentIntent() { return createLaunchIntent(); }
    PendingIntent getDeleteIntent() { return createDeleteIntent(); }
    PendingIntent getDismissIntent() { return createLaunchIntent(); }

    boolean shouldAutoCancel() { return isCancelable(); }
    boolean isCancelable() { return isDismissible(); }
    boolean isDismissible() { return false; }
    boolean isOngoingNotification() { return isOngoing(); }
    boolean isOngoing() { return isPersistent(); }
    boolean isPersistent() { return false; }
    boolean isHighPriority() { return highPriority; }
    boolean shouldShowOnLockScreen() { return false; }
    protected boolean isAlwaysVisible() { return false; }
    public void setInsistent(Notification notification) { }
    void clearState() { }

    boolean shouldNotify() { return shouldShowChannel(); }
    boolean shouldShowChannel() { return true; }
    boolean isNotificationEnabled() { return isChannelEnabled(); }
    boolean isChannelEnabled() { return isEnabled(); }
    boolean isEnabled() { return isAllowed(); }
    boolean isAllowed() { return true; }
    /** The per-type vibration switch (see build). */
    boolean isEnabledInSettings() { return isSettingEnabled(); }
    boolean isSettingEnabled() { return !isSilent(); }
    boolean isSilent() { return false; }

    boolean isSummaryVisible() { return isGroupEnabled(); }
    boolean isGroupEnabled() { return isAutoGrouped(); }
    boolean isAutoGrouped() { return false; }
    int getGroupSummaryId() { return getSummaryType(); }
    int getSummaryType() { return 0; }
    String getSummaryTitle() { return getTitle(); }
    String getTitle() { return getChannelTitle(); }
    String getChannelTitle() { return getChannelName(); }
    String getChannelName() { return getTypeName(); }

    int getCategory() { return getNotificationCategory(); }
    int getNotificationCategory() { return 0; }
    boolean isProgressCapable() { return false; }
    boolean shouldAddActions() { return true; }

    abstract int getNotificationType();
    String getTypeLabel() { return getClass().getSimpleName(); }

    // endregion

}
