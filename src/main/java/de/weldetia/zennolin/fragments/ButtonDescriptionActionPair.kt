/*
 * Pairs a resource Int with the listener a dialog button calls on click.
 */
package de.weldetia.zennolin.fragments

import android.content.DialogInterface

data class ButtonDescriptionActionPair(val resource: Int, val listener: DialogInterface.OnClickListener)
