/*
 * Declares an activity that adds nothing to BaseActivity's behavior.
 */
package de.zennolin.messenger.test

import de.weldetia.zennolin.activities.BaseActivity

class SimpleTestActivity : BaseActivity()
