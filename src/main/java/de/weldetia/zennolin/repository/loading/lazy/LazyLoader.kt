package de.weldetia.zennolin.repository.loading.lazy

interface LazyLoader<in T> {
    /**
     * Important states for [onScrollStateChanged]
     * See [RecyclerView.SCROLL_STATE_IDLE][androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE], [RecyclerView.SCROLL_STATE_DRAGGING][androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_DRAGGING] and [RecyclerView.SCROLL_STATE_SETTLING][androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_SETTLING]
     */
    companion object {
        /** RecyclerView is not moving. */
        const val STATE_IDLE: Int = 0
        /** RecyclerView is currently being dragged by user input. */
        const val STATE_DRAGGING: Int = 1
        /** RecyclerView is currently animating to a final position while not under user control. */
        const val STATE_SETTLING: Int = 2
        /** Currently programatic movement (not user input). For example when scrolling to a specific item. */
        const val STATE_FIXED: Int = 3
    }

    /**
     * True when the model is still a placeholder and its full data has to be fetched.
     */
    fun needsLoad(model: T): Boolean

    fun onModelChanged(model: T)

    /** Hands a model that a row shows to the loader, like a changed one. */
    fun addModel(model: T) = onModelChanged(model)

    /**
     * Takes one of the STATE_ constants; the idle, dragging and settling values match
     * RecyclerView's.
     */
    fun onScrollStateChanged(scrollState: Int)

    /**
     * Delta is the scroll distance reported since the previous call.
     */
    fun onScrolled(delta: Int)
}
