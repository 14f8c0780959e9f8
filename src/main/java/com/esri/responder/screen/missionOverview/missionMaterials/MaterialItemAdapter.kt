/*
 * Shows a mission's materials in a RecyclerView as two titled sections, one for files on the
 * device and one for files available to download. updateState flattens the incoming item states
 * into one mixed list of section titles and item states. getItemViewType, onCreateViewHolder and
 * onBindViewHolder all dispatch on that list, so they must agree on its element types. Item rows
 * pick their layout, status icon and popup menu from the item's download state. Every user action
 * is passed to one of the constructor callbacks. The offline flag hides the download, update and
 * download-all actions.
 */
package com.esri.responder.screen.missionOverview.missionMaterials

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.esri.responder.R
import com.esri.responder.architecture.database.entity.common.DownloadState
import com.esri.responder.architecture.database.entity.common.enums.FileType
import com.esri.responder.architecture.database.entity.mission.Material
import com.esri.responder.architecture.dependencyInjection.getActivity
import com.esri.responder.architecture.dependencyInjection.getString
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.util.StringUtils
import com.esri.responder.common.util.addPopUpClickListener
import com.esri.responder.common.util.showConfirmationDialog
import com.esri.responder.common.view.recyclerView.BaseViewHolder

import kotlinx.android.synthetic.main.mission_material_item_layout.view.*
import kotlinx.android.synthetic.main.section_title_item_layout.view.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Each callback receives the Material of the row that was tapped, except onDownloadAll, which
 * takes no argument and is reached from the AVAILABLE title row.
 */
class MaterialItemAdapter(
    private val onDownload: (Material) -> Unit,
    private val onDownloadAll: () -> Unit,
    private val onCancelDownload: (Material) -> Unit,
    private val onViewFile: (Material) -> Unit,
    private val onDeleteFile: (Material) -> Unit
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * The menu builders and the title holder read this flag at bind time. updateState sets it
     * before notifyDataSetChanged, so the rebinds it triggers see the new value.
     */
    private var isOfflineMode: Boolean = false
    /**
     * Holds only SectionTitle and MaterialsModel.MaterialItemState elements. Any other type makes
     * getItemViewType throw, and a mismatch would make the casts in onBindViewHolder fail.
     */
    private val data = mutableListOf<Any>()
    private val items = mutableListOf<MaterialsModel.MaterialItemState>()
    /**
     * This is the scope the per-row progress collectors are launched in. Each holder cancels its
     * own collector on rebind.
     */
    private var parentJob = ParentJob()

    /**
     * Example: A (DOWNLOADED, "b"), B (DOWNLOADING, "a") and C (UPDATE_AVAILABLE, "a") give
     * [ON_DEVICE, C, A, AVAILABLE, B]. An item whose state is none of the four listed lands in
     * neither section and is not shown.
     */
    fun updateState(items: List<MaterialsModel.MaterialItemState>, offlineMode: Boolean) {
        isOfflineMode = offlineMode
        // Inside apply, items refers to the parameter, so the field is refilled from the new list.
        // Nothing in this class reads the field afterwards.
        this.items.apply {
            clear()
            addAll(items)
        }
        data.clear()
        val onDevice =
            items.filter {
                it.downloadState is DownloadState.DOWNLOADED || it.downloadState is DownloadState.UPDATE_AVAILABLE
            }.sortedBy { it.material.title }
        val available =
            items.filter {
                it.downloadState is DownloadState.DOWNLOAD_AVAILABLE || it.downloadState is DownloadState.DOWNLOADING
            }.sortedBy { it.material.title }
        // Each non-empty section is a title row followed by its items.
        if (onDevice.isNotEmpty()) {
            data.add(SectionTitle.ON_DEVICE)
            onDevice.forEach {
                data.add(it)
            }
        }
        if (available.isNotEmpty()) {
            data.add(SectionTitle.AVAILABLE)
            available.forEach {
                data.add(it)
            }
        }
        // Rebinds every visible row. Each DOWNLOADING row therefore cancels its progress collector
        // and launches a new one.
        notifyDataSetChanged()
    }

    /**
     * The ordinal is used as the RecyclerView view type and mapped back in onCreateViewHolder, so
     * both sides stay consistent if the constants are reordered.
     */
    private enum class ViewType {
        TITLE, MATERIAL_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val holder: BaseViewHolder<*>
        // values()[viewType] reverses getItemViewType's ordinal. A view type outside the enum's
        // range would throw here.
        when (ViewType.values()[viewType]) {
            ViewType.TITLE -> {
                val sectionTitleView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.section_title_item_layout, parent, false)
                holder = TitleItemViewHolder(sectionTitleView)
            }
            ViewType.MATERIAL_ITEM -> {
                val resourceItemStateView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.mission_material_item_layout, parent, false)
                holder = MaterialItemStateViewHolder(resourceItemStateView)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        // This local shadows the field and holds the single element at this position.
        val data = data.get(position)
        when (holder) {
            is TitleItemViewHolder -> holder.bind(data as SectionTitle)
            is MaterialItemStateViewHolder -> holder.bind(data as MaterialsModel.MaterialItemState)
        }
    }

    override fun getItemCount() = data.size

    override fun getItemViewType(position: Int): Int =
        when (data[position]) {
            is SectionTitle -> ViewType.TITLE.ordinal
            is MaterialsModel.MaterialItemState -> ViewType.MATERIAL_ITEM.ordinal
            else -> throw IllegalArgumentException("Invalid type of data $position")
        }

    /**
     * Holder state survives recycling. menuItems is reused across binds, and progressJob tracks
     * the one collector this row may be running.
     */
    inner class MaterialItemStateViewHolder(itemView: View) :
        BaseViewHolder<MaterialsModel.MaterialItemState>(itemView) {

        /**
         * Each branch that shows the menu clears this list before rebuilding it, so a recycled row
         * does not keep actions from its previous material.
         */
        private var menuItems: MutableList<Pair<String, () -> Unit>> = mutableListOf()
        private var progressJob: Job? = null

        private fun resetErrors(item: Material) {
            itemView.mission_resource_item_error_layout.visibility = View.GONE
            itemView.mission_resource_item_error_layout.setOnClickListener(null)
        }

        /**
         * Hides the menu and download-progress layouts and shows the error layout. Tapping it
         * opens a dialog whose retry action calls onDownload for the same material.
         */
        fun setError(item: Material, errorString: String) {
            itemView.mission_resource_item_menu_layout.visibility = View.GONE
            itemView.mission_resource_item_menu_layout.visibility = View.GONE
            itemView.mission_resource_item_downloading_layout.visibility = View.GONE
            itemView.mission_resource_item_error_layout.visibility = View.VISIBLE
            itemView.mission_resource_item_error_layout.setOnClickListener {
                getActivity().showConfirmationDialog(
                    errorString,
                    { onDownload(item) },
                    getString(R.string.download_error),
                    useRetryConfirmationText = true,
                    showCancel = true)
            }
        }

        /**
         * The old collector is cancelled first, so a recycled holder stops writing another
         * material's progress into this row. The row click is cleared because only the DOWNLOADED
         * and UPDATE_AVAILABLE branches set it again.
         */
        override fun bind(item: MaterialsModel.MaterialItemState) {
            progressJob?.cancel()
            progressJob = null
            itemView.setOnClickListener(null)
            itemView.mission_resource_item_title_textView.text = item.material.title
            itemView.mission_resource_item_size_textView.text =
                StringUtils.formatByteCount(item.material.fileSizeBytes)
            itemView.mission_resource_item_date_textView.text =
                StringUtils.formatDate(
                    item.material.modifiedDate, StringUtils.DateFormatType.MATERIAL_ITEM)

            // This when is an expression over FileType, so it must cover every constant. A new
            // file type will not compile until it is given an icon here.
            itemView.mission_resource_item_map_imageView.setImageResource(
                when (item.material.type) {
                    FileType.PDF -> R.drawable.icon_file_pdf
                    FileType.IMAGE_JPG,
                    FileType.IMAGE_JPEG,
                    FileType.IMAGE_TIF,
                    FileType.IMAGE_PNG,
                    FileType.IMAGE_TIFF -> R.drawable.icon_file_image
                    FileType.MICROSOFT_WORD_2003,
                    FileType.MICROSOFT_WORD -> R.drawable.icon_ms_word
                    FileType.CSV -> R.drawable.icon_csv
                    FileType.MICROSOFT_EXCEL_2003,
                    FileType.MICROSOFT_EXCEL -> R.drawable.icon_ms_excel
                    FileType.MICROSOFT_POWERPOINT_2003,
                    FileType.MICROSOFT_POWERPOINT -> R.drawable.icon_presentation
                    FileType.ANY,
                    FileType.UNKNOWN -> R.drawable.icon_file_generic
                })

            // The error layout is hidden for every state. Only the DOWNLOAD_AVAILABLE branch can
            // show it again.
            resetErrors(item.material)
            when (val downloadState = item.downloadState) {
                is DownloadState.DOWNLOAD_AVAILABLE -> {
                    itemView.mission_resource_item_menu_layout.visibility = View.VISIBLE
                    itemView.mission_resource_item_downloading_layout.visibility = View.GONE
                    itemView.mission_resource_item_download_status_textView.visibility = View.VISIBLE
                    itemView.mission_resource_item_download_status_textView.text =
                        getString(R.string.available)
                    itemView.mission_resource_item_download_status_icon.setImageResource(
                        R.drawable.icon_file_download_black_24dp)
                    menuItems.clear()
                    addDownloadMenuItem(menuItems, item)
                    itemView.mission_resource_item_menu_layout.addPopUpClickListener(menuItems)
                    // setError runs only when error is non-null and its getValue invokes the
                    // callback with the message.
                    downloadState.error?.getValue({ error -> setError(item.material, error) })
                }
                is DownloadState.DOWNLOADING -> {
                    // Zeroing the bar first stops a recycled row from showing the previous value
                    // until the first progress emission.
                    itemView.mission_resource_item_download_progressBar.progress = 0
                    itemView.mission_resource_item_menu_layout.visibility = View.GONE
                    itemView.mission_resource_item_downloading_layout.visibility = View.VISIBLE
                    itemView.mission_resource_item_download_status_textView.visibility = View.GONE
                    itemView.mission_resource_item_download_status_icon.setImageResource(
                        R.drawable.icon_file_download_black_24dp)

                    // The cancel tap only calls onCancelDownload and zeroes the bar. The row
                    // leaves the downloading layout only when a later updateState arrives.
                    itemView.mission_resource_item_downloading_layout.setOnClickListener {
                        onCancelDownload(item.material)
                        itemView.mission_resource_item_download_progressBar.progress = 0
                    }
                    // Mirror the download progress into the progress bar.
                    progressJob = parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                        downloadState.progressObservable.collect { progress ->
                            itemView.mission_resource_item_download_progressBar.progress = progress
                        }
                    }
                }
                is DownloadState.DOWNLOADED -> {
                    itemView.mission_resource_item_menu_layout.visibility = View.VISIBLE
                    itemView.mission_resource_item_downloading_layout.visibility = View.GONE
                    itemView.mission_resource_item_download_status_textView.visibility = View.GONE
                    itemView.mission_resource_item_download_status_icon.setImageResource(
                        R.drawable.eaf_check_green)
                    // On-device rows open the file on tap, and their menu offers only removal.
                    itemView.setOnClickListener { onViewFile(item.material) }
                    menuItems.clear()
                    addRemoveMenuItem(menuItems, item)
                    itemView.mission_resource_item_menu_layout.addPopUpClickListener(menuItems)
                }
                is DownloadState.UPDATE_AVAILABLE -> {
                    itemView.mission_resource_item_menu_layout.visibility = View.VISIBLE
                    itemView.mission_resource_item_downloading_layout.visibility = View.GONE
                    itemView.mission_resource_item_download_status_textView.visibility = View.VISIBLE
                    itemView.mission_resource_item_download_status_textView.text =
                        getString(R.string.update_available)
                    itemView.mission_resource_item_download_status_icon.setImageResource(
                        R.drawable.eaf_check_green)
                    itemView.setOnClickListener { onViewFile(item.material) }
                    menuItems.clear()
                    addUpdateMenuItem(menuItems, item)
                    addRemoveMenuItem(menuItems, item)
                    itemView.mission_resource_item_menu_layout.addPopUpClickListener(menuItems)
                }
            }
        }
    }

    /**
     * The titles are resolved through getString once, when the enum class is first initialized,
     * and do not change after that.
     */
    enum class SectionTitle(val titleName: String) {
        ON_DEVICE(getString(R.string.on_device)), AVAILABLE(getString(R.string.available_for_download))
    }

    /**
     * In offline mode nothing is added, so a DOWNLOAD_AVAILABLE row gets an empty popup list.
     */
    private fun addDownloadMenuItem(
        menuItems: MutableList<Pair<String, () -> Unit>>,
        item: MaterialsModel.MaterialItemState
    ) {
        if (!isOfflineMode) {
            menuItems.add(Pair(getString(R.string.download_file)) {
                onDownload(item.material)
            })
        }
    }

    private fun addUpdateMenuItem(
        menuItems: MutableList<Pair<String, () -> Unit>>,
        item: MaterialsModel.MaterialItemState
    ) {
        if (!isOfflineMode) {
            menuItems.add(Pair(getString(R.string.update_file)) {
                onDownload(item.material)
            })
        }
    }

    /**
     * This item is added even in offline mode. Deletion runs only after the user confirms the
     * dialog.
     */
    private fun addRemoveMenuItem(
        menuItems: MutableList<Pair<String, () -> Unit>>,
        item: MaterialsModel.MaterialItemState
    ) {
        menuItems.add(Pair(getString(R.string.remove_file)) {
            getActivity().showConfirmationDialog(
                getString(R.string.delete_file_desc),
                { onDeleteFile(item.material) },
                getString(R.string.delete_file))
        })
    }

    /**
     * Only the AVAILABLE title shows the "download all" action, and only when not offline. Every
     * other case hides it.
     */
    inner class TitleItemViewHolder(itemView: View) :
        BaseViewHolder<SectionTitle>(itemView) {

        override fun bind(item: SectionTitle) {

            itemView.section_title_name_textView.text = item.titleName

            if (item == SectionTitle.AVAILABLE && !isOfflineMode) {
                itemView.section_title_action_textView.text = getString(R.string.download_all)
                itemView.section_title_action_textView.visibility = View.VISIBLE
                itemView.section_title_action_textView.setOnClickListener {
                    // onDownloadAll runs only after the user confirms, and it receives no list
                    // because the caller decides what "all" means.
                    getActivity().let { activity ->
                        activity.showConfirmationDialog(
                            activity.getString(R.string.download_all_additional_materials),
                            { onDownloadAll() }
                        )
                    }
                }
            } else {
                itemView.section_title_action_textView.visibility = View.GONE
            }
        }
    }
}
