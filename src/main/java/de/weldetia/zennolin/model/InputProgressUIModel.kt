package de.weldetia.zennolin.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import de.weldetia.zennolin.BR
import de.weldetia.zennolin.extensions.booleanToVisibleOrGone

abstract class InputProgressUIModel : BaseObservable() {
    /**
     * True wenn die Eingabe gerade in Bearbeitung ist, d.h. die View disabled werden sollte und ein Fortschrittsbalken angezeigt werden sollte.
     */
    @get:Bindable
    open var isInProgress: Boolean = false
        set(value) {
            field = value
            // Without these notifications bound views would keep the old enabled state and progress
            // bar, since isIdle and progressVisibility derive from this value.
            notifyPropertyChanged(BR.inProgress)
            // the bindings re-read isIdle, and what derives from it, under BR.working
            notifyPropertyChanged(BR.working)
            notifyPropertyChanged(BR.progressVisibility)
        }

    /**
     * True wenn die Eingabe gerade bereit für eine Eingabe ist, d.h. die View enabled werden sollte und ein Fortschrittsbalken ausgeblendet werden sollte.
     */
    @get:Bindable
    open val isIdle
        get() = !isInProgress

    /**
     * VISIBLE while in progress, otherwise GONE, so the bar takes no layout space when idle.
     */
    @get:Bindable
    val progressVisibility
        get() = isInProgress.booleanToVisibleOrGone()
}
