package com.braronor.launcher.settings.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.braronor.launcher.R
import com.braronor.launcher.view.GridPreviewView

/**
 * The dock page: a preview of the dock above the dock settings (DockerSettingsChildPrefFragment),
 * drawn again after each change.
 */
class DockerSettingsFragment : BaseSettingsFragment() {
    private var gridPreview: GridPreviewView? = null

    override fun getMActionBarTitle(): Int = R.string.settings_dock

    override fun getDisplayBackInActionBar(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_docker_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        gridPreview = view.findViewById(R.id.grid_preview)
        // A restored page finds its settings already added.
        var child = childFragmentManager.findFragmentById(R.id.docker_settings_container)
                as DockerSettingsChildPrefFragment?
        if (child == null) {
            child = DockerSettingsChildPrefFragment()
            childFragmentManager.beginTransaction()
                .replace(R.id.docker_settings_container, child)
                .commit()
        }
        child.setParent(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        gridPreview = null
    }

    fun refreshPreview() {
        gridPreview?.scheduleRefresh()
    }
}
