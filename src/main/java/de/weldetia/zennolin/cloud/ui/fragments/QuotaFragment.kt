/*
 * Shows how much cloud storage is used. Once the view lifecycle is ready, it observes the quota
 * from the view model, writes a used-of-total text into the subtitle and animates the progress bar
 * toward the used percent. The binding is only created in onCreateView, so updates must not arrive
 * before that. initViews does nothing here.
 */
package de.weldetia.zennolin.cloud.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.R
import de.weldetia.zennolin.cloud.viewmodel.CloudFilesViewModel
import de.weldetia.zennolin.customs.progress_animation.ProgressBarAnimation
import de.weldetia.zennolin.databinding.FragmentQuotaBinding
import de.weldetia.zennolin.extensions.inflateBindingFromInflater
import de.weldetia.zennolin.fragments.BaseFragments.ManagedBaseFragment
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.cloud.Quota
import java.util.Locale

class QuotaFragment : ManagedBaseFragment() {
    protected val viewModel: CloudFilesViewModel by lazy {
        ViewModelProvider(this).get(CloudFilesViewModel::class.java)
    }
    private lateinit var binding: FragmentQuotaBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflater.inflateBindingFromInflater(R.layout.fragment_quota, container, false)
        return binding.root
    }

    override fun isReturnAllowed(): Boolean = false

    override fun initViews(view: View, context: Context) {

    }

    override fun onViewLifecycleReady(lifecycleOwner: LifecycleOwner) {
        viewModel.quota.observe(lifecycleOwner) { updateQuotaUi(it) }
    }

    /**
     * With no quota value, the subtitle shows the offline text. With a value but no used part, the
     * method returns and leaves the subtitle and bar as they were. Without an absolute total, the
     * offline text is shown but the bar still animates.
     */
    private fun updateQuotaUi(quota: Resource<Quota>) {
        val quotaInfo = quota.value
        if (quotaInfo == null) {
            binding.subtitleView.text = getString(R.string.cloud_offline_no_info)
            return
        }
        val used = quotaInfo.used ?: return

        val quotaText = quotaInfo.absolute?.let {
            getString(
                R.string.cloud_used_memory,
                used.value, used.unit.text.uppercase(Locale.getDefault()),
                it.value, it.unit.text.uppercase(Locale.getDefault())
            )
        }
        binding.subtitleView.text = quotaText ?: getString(R.string.cloud_offline_no_info)

        val progressBar = binding.progressBar
        // The animation is given a maximum of 1000 while the used percent runs to 100, so the
        // current progress is divided by ten to compare them. For example, progress 450 becomes
        // 45, and a used percent of 45 skips the animation.
        val lastProgress = progressBar.progress / 10

        if (lastProgress == used.percent) return // Don't start animation if progress bar is at correct position

        // Animates from the current position to the new percent after a 2000 ms delay. The 1000 ms
        // duration is set on the built animation, not in these options.
        val progressBarAnimationOptions = ProgressBarAnimation.Options()
            .setFromTo(lastProgress, used.percent)
            .setDelay(2000L)
            .setMaxProgress(1000)

        val progressBarAnimation = ProgressBarAnimation.Builder()
            .setProgressBar(progressBar)
            .setOptions(progressBarAnimationOptions)
            .build()
        progressBarAnimation.setDuration(1000)
        progressBar.startAnimation(progressBarAnimation)
    }
}
