/*
 * Presents a bottom sheet that offers to sign in to an app with one of the given stored profiles.
 * The app's logo and name fill the header, and an open button launches a fixed package. The
 * profiles feed a CredentialsServiceLoginAdapter, whose tap handler closes the sheet and passes
 * the chosen login on. Instances come only from newInstance, because the constructor is private.
 */
package de.weldetia.zennolin.start.login.login_storer.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.DialogSignInWithBinding
import de.weldetia.zennolin.extensions.createBottomSheetDialog
import de.weldetia.zennolin.start.login.login_storer.model.CredentialsServiceLoginBaseData
import de.weldetia.zennolin.start.login.login_storer.model.CredentialsServiceLoginData
import de.weldetia.zennolin.start.login.login_storer.model.SignInApp
import de.weldetia.zennolin.utils.ui.ThemeUtils

class CredentialsServiceLoginDialog private constructor(
    private val cntxt: Context,
    private val app: SignInApp,
    private val profiles: List<CredentialsServiceLoginBaseData>,
    private val listener: (CredentialsServiceLoginData) -> Unit
) : BottomSheetDialogFragment() {


    override fun getTheme(): Int {
        return ThemeUtils.getBottomSheetDialogTheme()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogSignInWithBinding.inflate(ThemeUtils.layoutInflaterOf(cntxt, theme), null, false)

        binding.logoImage.setImageDrawable(app.logo)
        // The sign_in_with string is a format pattern that takes the app name.
        binding.appName.text = String.format(getString(R.string.sign_in_with), app.appName)


        binding.openButton.setOnClickListener { _ ->
            val launchPackage = "de.jalvirio.zennolin.stashcatloginstorer"
            // If the package has no launch intent, for example when it is not installed, nothing
            // starts, but the sheet is still dismissed.
            cntxt.packageManager.getLaunchIntentForPackage(launchPackage)?.let {
                startActivity(it)
            }
            dialog?.dismiss()
        }

        val recyclerView = binding.recycler

        recyclerView.layoutManager = LinearLayoutManager(cntxt)
        // The dialog comes from the context extension, not from the fragment's default, and the
        // inflated layout becomes its content.
        val dialog = cntxt.createBottomSheetDialog()
        dialog.setContentView(binding.root)

        val adapter = CredentialsServiceLoginAdapter {
            // The list is disabled and the sheet dismissed before the listener receives the chosen
            // login.
            recyclerView.isEnabled = false
            dialog.dismiss()
            listener(it)
        }
        recyclerView.adapter = adapter
        adapter.addItems(profiles)

        return dialog
    }

    companion object {
        fun newInstance(
            context: Context,
            app: SignInApp,
            profiles: List<CredentialsServiceLoginBaseData>,
            listener: (CredentialsServiceLoginData) -> Unit
        ) = CredentialsServiceLoginDialog(context, app, profiles, listener)
    }
}
