/*
 * Empty abstract base for calendar view models, built on BaseViewModel.
 */
package de.weldetia.zennolin.calendar.viewmodel

import de.weldetia.zennolin.viewmodel.BaseViewModel

abstract class BaseCalendarViewModel : BaseViewModel()
