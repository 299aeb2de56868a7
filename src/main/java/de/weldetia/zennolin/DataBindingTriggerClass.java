package de.weldetia.zennolin;

import androidx.databinding.BindingBuildInfo;

/**
 * This class is annotated with {@link BindingBuildInfo}
 * in order to trigger DataBinding Class Generation.
 */
@BindingBuildInfo
public class DataBindingTriggerClass {

}
