/*
 * Shows a mission's materials in a swipe-to-refresh list and turns user input into MaterialsIntent
 * actions. onViewCreated wires the adapter callbacks and the refresh gesture to performAction.
 * render takes each ViewState and updates the toolbar, the spinner and the list or empty layout,
 * and it opens a file when the state carries a path. The adapter must be attached before render
 * runs, because render casts it.
 */
package com.esri.responder.screen.missionOverview.missionMaterials

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.mvi.impl.MviFragment
import java.io.File
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named

class MaterialsView : MviFragment<MaterialsModel.ViewState, MaterialsIntent.Action>() {

    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    /**
     * Both arguments come from Koin under the same screen qualifier, and Koin tells them apart by
     * the type each parameter expects.
     */
    override fun createMviComponent(): MviFragment.MviComponent<MaterialsModel.ViewState, MaterialsIntent.Action> =
        MviFragment.MviComponent(
            getKoin().get(named(Screen.MISSION_MATERIALS.name)), getKoin().get(named(Screen.MISSION_MATERIALS.name))
        )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {
        return inflater.inflate(R.layout.mission_materials_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The divider is added once here, since each addItemDecoration call stacks another
        // decoration.
        requireView().findViewById<RecyclerView>(R.id.materials_screen_recyclerView)
            .addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        // Each adapter callback forwards a row event as the matching action and passes its
        // Material on unchanged.
        requireView().findViewById<RecyclerView>(R.id.materials_screen_recyclerView).adapter =
            MaterialItemAdapter(onDownload = { item -> performAction(MaterialsIntent.Action.Download(item)) },
                onDownloadAll = { performAction(MaterialsIntent.Action.DownloadAll)},
                onCancelDownload = { item -> performAction(MaterialsIntent.Action.CancelDownload(item))},
                onViewFile = { item -> performAction(MaterialsIntent.Action.ViewItem(item)) },
                onDeleteFile = { item -> performAction(MaterialsIntent.Action.Delete(item)) })

        requireView().findViewById<SwipeRefreshLayout>(R.id.materials_screen_swipeRefreshLayout).setOnRefreshListener {
            performAction(MaterialsIntent.Action.Refresh)
        }
    }

    override fun render(viewState: MaterialsModel.ViewState) {
        // The toolbar is rebuilt on every render so the title follows the current mission.
        toolbarState =
            NavigationHostActivity.ToolbarState(
                title = viewState.mission.title,
                subTitle = getString(R.string.additional_materials),
                showBackButton = true
            )
        // Set view below toolbar render state
        requireView().findViewById<SwipeRefreshLayout>(R.id.materials_screen_swipeRefreshLayout).run {
            // SwipeRefreshLayout keeps spinning after a pull until this is set to false, so the
            // model's flag ends the spinner.
            isRefreshing = viewState.isRefreshing
        }

        // Exactly one of the list and the empty layout is visible, and only a non-empty state
        // pushes the items and the offline flag into the adapter.
        if (viewState.materialStateList.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.materials_screen_no_items_layout).run{
                visibility = View.GONE
            }
            requireView().findViewById<RecyclerView>(R.id.materials_screen_recyclerView).run{
                visibility = View.VISIBLE
            }
            (requireView().findViewById<RecyclerView>(R.id.materials_screen_recyclerView).adapter as MaterialItemAdapter).updateState(viewState.materialStateList, viewState.isOfflineMode)
        } else {
            requireView().findViewById<RecyclerView>(R.id.materials_screen_recyclerView).run{
                visibility = View.GONE
            }
            requireView().findViewById<LinearLayout>(R.id.materials_screen_no_items_layout).run{
                visibility = View.VISIBLE
            }
            // The pull-to-refresh hint shows only while offline; an empty list online gets no
            // hint.
            requireView().findViewById<TextView>(R.id.materials_screen_no_items_layout_pull_to_refresh_text).run{
                visibility = if (viewState.isOfflineMode) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
        // A present path opens that file; an absent one does nothing.
        viewState.displayFilePath.getValue( onAvailable = { filePath ->
            displayFileChooser(File(filePath))
        }, onUnavailable = {} )
    }

    private fun displayFileChooser(displayFile: File){
        val mime = MimeTypeMap.getSingleton()
        val intent = Intent(Intent.ACTION_VIEW)

        val extension = displayFile.extension
        // The type comes from the extension alone, so an unknown extension yields null and the
        // intent has no type.
        val type = mime.getMimeTypeFromExtension(extension)
        // This throws IllegalArgumentException if the file lies outside the provider's configured
        // paths.
        val uri = FileProvider.getUriForFile(
            requireActivity(),
            "com.esri.responder.fileProvider",
            displayFile
        )
        intent.setDataAndType(uri, type)
        // Without this flag the chosen app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, activity?.getText(R.string.choose_an_app)))
    }
}
