/*
 * Espresso idling resource that is idle only while no UI wait is flagged and
 * AppInitHelper.uiFinished is true. setWaiting changes the flag and notifies the registered
 * callback after a change that leaves it idle; notifyIdle notifies whenever the flag is clear.
 */
package de.zennolin.messenger.test

import androidx.test.espresso.IdlingResource

import de.zennolin.messenger.ui_helpers.AppInitHelper

import kotlin.jvm.JvmStatic

object UIWaitingIdlingResource : IdlingResource {

	/**
	 * Volatile so flag changes are visible to whichever thread checks isIdleNow.
	 */
	@Volatile
	private var waiting = false

	@Volatile
	private var callback: IdlingResource.ResourceCallback? = null

	override fun getName(): String = "UIWaitingIdlingResource"

	@JvmStatic
	fun setWaiting(isWaiting: Boolean) {
		val wasWaiting = waiting
		waiting = isWaiting
		// Idle also requires AppInitHelper.uiFinished, so the callback fires only on a real
		// change that leaves the resource idle.
		if (wasWaiting != isWaiting && isIdleNow) {
			callback?.onTransitionToIdle()
		}
	}

	override fun isIdleNow(): Boolean {
		return !waiting && AppInitHelper.uiFinished
	}

	override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) {
		this.callback = callback
	}

	fun notifyIdle() {
		if (!waiting) {
			this.callback?.onTransitionToIdle()
		}
	}
}
