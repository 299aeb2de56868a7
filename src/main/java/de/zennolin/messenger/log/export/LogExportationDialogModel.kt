/*
 * Holds the observable state of a log export dialog: a message, progress bar visibility, export
 * target and a progress flag. The four constructor fields are reached only through bindProperty
 * delegates, so setting message, progressBarVisibility, target or hasProgress goes through those
 * delegates. Derived getters name their source property in @Bindable, and the closing aliases
 * expose the same state under the export sheet's names.
 */
package de.zennolin.messenger.log.export

import android.content.Context
import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.fragment.app.Fragment
import de.weldetia.zennolin.globals.bindProperty
import de.weldetia.zennolin.other.extensions.noResourceId
import de.zennolin.thwapp.R

/**
 * Defaults start with the progress bar at 8, the value of View.GONE, the cloud target and no
 * progress.
 */
data class LogExportationDialogModel(
    private var _message: String = "",
    private var _progressBarVisibility: Int = 8,
    private var _target: LogExportUI.LogExportTarget = LogExportUI.LogExportTarget.CLOUD,
    private var _hasProgress: Boolean = false
) : BaseObservable() {

    /**
     * Builds a model showing the export description.
     */
    constructor(context: Context) : this(
        context.getString(
            R.string.log_export_description,
            context.getString(R.string.app_name),
            "sampleApp_exports"
        )
    )

    /**
     * Builds a model showing the export description.
     */
    constructor(fragment: Fragment) : this(
        fragment.getString(
            R.string.log_export_description,
            fragment.getString(R.string.app_name),
            "sampleApp_exports"
        )
    )

    private val messageBinding = bindProperty(::_message)

    private val progressBarVisibilityBinding = bindProperty(::_progressBarVisibility)

    private val targetBinding = bindProperty(::_target)

    private val hasProgressBinding = bindProperty(::_hasProgress)

    @get:Bindable
    var message: String by messageBinding

    /**
     * Unlike the delegated properties, these are plain fields, and assigning them calls no notify
     * method.
     */
    @get:Bindable
    var progressValue: Int = 0

    @get:Bindable
    var maxProgress: Int = 0

    @get:Bindable
    var progressBarVisibility: Int by progressBarVisibilityBinding

    @get:Bindable
    var target: LogExportUI.LogExportTarget by targetBinding

    @Bindable("target")
    fun isTargetCloud(): Boolean {
        return target == LogExportUI.LogExportTarget.CLOUD
    }

    @get:Bindable
    var hasProgress: Boolean by hasProgressBinding

    @Bindable("hasProgress")
    fun isProgressHidden(): Boolean {
        return !hasProgress
    }

    @Bindable("target")
    fun isTargetLocal() = target == LogExportUI.LogExportTarget.LOCAL

    @get:Bindable
    var isEnabled: Boolean = true

    @get:Bindable
    var isVisible: Boolean = true

    /**
     * While progress is shown this returns noResourceId(), so the action has no label; otherwise
     * it returns R.string.export.
     */
    @Bindable("hasProgress")
    fun getActionLabelRes(): Int {
        return if (hasProgress) noResourceId() else R.string.export
    }

    // The names the export sheet's binding reads
    val isExportEnabled: Boolean get() = isEnabled
    /**
     * Shares storage with isVisible, so setting isAddRawData also changes isVisible.
     */
    var isAddRawData: Boolean
        get() = isVisible
        set(value) { isVisible = value }
    val logPath: String get() = message
    val isLocalTargetEnabled: Boolean get() = isTargetLocal()
    val isCloudTargetEnabled: Boolean get() = isTargetCloud()
    /**
     * The path is VISIBLE when no progress is shown and GONE during progress.
     */
    val logPathVisibility: Int get() = if (isProgressHidden()) View.VISIBLE else View.GONE
    val isTargetValid: Boolean get() = isProgressHidden()
    val pathHint: Int get() = getActionLabelRes()
}
