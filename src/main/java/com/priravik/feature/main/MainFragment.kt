/*
 * Main screen that builds a MainViewModel on app-wide dependencies, renders its uiState through
 * StateRenderer and opens each registerUrl via an ACTION_VIEW intent. All collectors run in the
 * view model's main-thread scope, cancelled in onDestroy; showContent swaps the shimmer for the
 * content.
 */
package com.priravik.feature.main

import android.app.Fragment
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maxim.driver.databinding.FragmentMainBinding
import com.priravik.App
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import repository.LendingInfoRepositoryImpl

class MainFragment : Fragment() {
    /**
     * Public so ImageLoadListener and the tests can reach the views.
     */
    lateinit var binding: FragmentMainBinding
    private lateinit var viewModel: MainViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMainBinding.inflate(inflater, container)
        // Throws ClassCastException unless the application object is an App.
        val app = activity.application as App
        viewModel = MainViewModel(
            LendingInfoRepositoryImpl(activity),
            app.installSourceRepository,
            app.analytics,
            SessionTracker()
        )
        val renderer = StateRenderer(this)
        viewModel.scope.launch { viewModel.uiState.collect { renderer(it) } }
        viewModel.scope.launch {
            viewModel.registerUrl.filterNotNull().collect {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                // Resetting to null lets a repeated identical URL emit again, since a StateFlow
                // skips a value equal to its current one.
                viewModel.registerUrl.value = null
            }
        }
        binding.content.button.setOnClickListener {
            viewModel.scope.launch { RegisterClickCoroutine(viewModel).run() }
        }
        return binding.root
    }

    fun showContent() {
        binding.shimmer.root.visibility = View.GONE
        binding.content.root.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        viewModel.clear()
        super.onDestroy()
    }
}
