/*
 * Turns a flat list of map items into a sectioned RecyclerView list and draws each row with its
 * download state, thumbnail and overflow actions. updateData sorts the items into section headers
 * and rows in the data list. getItemViewType, onCreateViewHolder and onBindViewHolder then map
 * each entry to one of three holders. Holders send user actions back through the constructor
 * callbacks. Thumbnail loads and download progress run as coroutines under the adapter's
 * parentJob, and a holder cancels them when it is rebound.
 */
package com.esri.responder.screen.missionOverview.mapAreas

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.esri.responder.R
import com.esri.responder.architecture.database.entity.common.DownloadState
import com.esri.responder.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.architecture.dependencyInjection.getString
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.util.StringUtils
import com.esri.responder.common.util.addPopUpClickListener
import com.esri.responder.common.util.loadThumbnail
import com.esri.responder.common.util.showConfirmationDialog
import com.esri.responder.common.view.recyclerView.BaseViewHolder

import kotlinx.android.synthetic.main.map_areas_offline_item_layout.view.*
import kotlinx.android.synthetic.main.map_areas_online_item_layout.view.*
import kotlinx.android.synthetic.main.section_title_item_layout.view.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Each callback only reports a user action: the adapter never changes download state itself and
 * shows new state only when updateData is called again.
 */
class MapItemAdapter(
    private val onAvailableItemSelected: (MapAreasModel.ViewState.MapItem) -> Unit,
    private val onMakeCurrent: (MapAreasModel.ViewState.MapItem) -> Unit,
    private val onDownloadAll: () -> Unit,
    private val onDownload: (OfflineMapArea) -> Unit,
    private val onRemoveDownloadFile: (OfflineMapArea) -> Unit,
    private val onCancelDownload: (OfflineMapArea) -> Unit
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * Parent of every thumbnail and progress coroutine that the holders start through
     * scope(CoroutineDispatchers.UI), so all of them can be stopped together.
     */
    private val parentJob = ParentJob()
    /**
     * Read when a row is bound, not when it is created, so it must be set before
     * notifyDataSetChanged for headers and menus to use the new value.
     */
    private var isOfflineMode = false
    /**
     * Mixed list of SectionTitle and MapItem entries; its order is exactly the order of rows on
     * screen.
     */
    private val data = mutableListOf<Any>()
    /**
     * Copy of the last list passed to updateData, kept apart from the sectioned data list.
     */
    private val items = mutableListOf<MapAreasModel.ViewState.MapItem>()

    /**
     * Rebuilds all rows at once. For input online B, online A (current), offline C DOWNLOADED and
     * offline D DOWNLOADING, data becomes CURRENT_ITEM, A, AVAILABLE_ON_DEVICE, B, C,
     * AVAILABLE_FOR_DOWNLOAD, D, so seven rows.
     */
    fun updateData(mapAreas: List<MapAreasModel.ViewState.MapItem>, offlineMode: Boolean) {
        isOfflineMode = offlineMode

        items.clear()
        items.addAll(mapAreas)

        data.clear()

        /* Get the current map item, if any. */
        val currentItem = items.firstOrNull { it.isCurrentMap }

        // Every online map goes to the on-device section whatever its state; only offline areas
        // are split by download state.
        val availableOnline =
            items.filterIsInstance<MapAreasModel.ViewState.MapItem.OnlineMap>().sortedBy { it.title }
        // Offline areas that are already on disk, including those with an update waiting.
        var availableOnDevice =
            items.filterIsInstance<MapAreasModel.ViewState.MapItem.OfflineMap>()
                .filter { it.downloadState is DownloadState.DOWNLOADED || it.downloadState is DownloadState.UPDATE_AVAILABLE }
        // Online titles come first, then offline titles, each block sorted by itself rather than
        // merged. The current map is removed here because it already has its own section.
        val availableOffline =
            (availableOnline.sortedBy { it.title } + availableOnDevice.sortedBy { it.offlineMapArea.title }).filter { !it.isCurrentMap }

        // Areas not yet on disk or still in transfer, sorted by area title.
        val availableForDownload =
            items.filterIsInstance<MapAreasModel.ViewState.MapItem.OfflineMap>()
                .filter { it.downloadState is DownloadState.DOWNLOAD_AVAILABLE || it.downloadState is DownloadState.DOWNLOADING }.sortedBy { it.offlineMapArea.title }

        /* Add section titles and items to data */
        currentItem?.let { data.add(SectionTitle.CURRENT_ITEM); data.add(it) }
        // A section header is added only when its list is non-empty, so an empty section leaves no
        // orphan title.
        if (availableOffline.isNotEmpty()) {
            data.add(SectionTitle.AVAILABLE_ON_DEVICE)
            data.addAll(availableOffline)
        }
        if (availableForDownload.isNotEmpty()) {
            data.add(SectionTitle.AVAILABLE_FOR_DOWNLOAD)
            data.addAll(availableForDownload)
        }

        // Full refresh: every visible row is rebound, which also cancels and restarts each
        // holder's coroutines.
        notifyDataSetChanged()
    }

    /**
     * The viewType is the ordinal produced by getItemViewType, so values()[viewType] turns it back
     * into the same enum constant.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
        when (ViewType.values()[viewType]) {
            ViewType.TITLE -> TitleItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.section_title_item_layout, parent, false)
            )
            ViewType.OFFLINE_MAP_AREA -> OfflineMapAreaViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.map_areas_offline_item_layout, parent, false)
            )
            ViewType.CONNECTED_MAP -> ConnectedMapViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.map_areas_online_item_layout, parent, false)
            )
        }

    /**
     * The casts hold because getItemViewType chose the holder class from the same entry's type.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val listItem = data[position]
        when (holder) {
            is TitleItemViewHolder -> holder.bind(listItem as SectionTitle)
            is OfflineMapAreaViewHolder -> holder.bind(listItem as MapAreasModel.ViewState.MapItem.OfflineMap)
            is ConnectedMapViewHolder -> holder.bind(listItem as MapAreasModel.ViewState.MapItem.OnlineMap)
        }
    }

    override fun getItemCount() = data.size

    /**
     * Any entry that is neither a SectionTitle nor one of the two MapItem kinds fails here with an
     * exception rather than being skipped.
     */
    override fun getItemViewType(position: Int): Int = when (data[position]) {
        is SectionTitle -> ViewType.TITLE.ordinal
        is MapAreasModel.ViewState.MapItem.OfflineMap -> ViewType.OFFLINE_MAP_AREA.ordinal
        is MapAreasModel.ViewState.MapItem.OnlineMap -> ViewType.CONNECTED_MAP.ordinal
        else -> throw IllegalArgumentException("Invalid type of data $position")
    }

    /**
     * Only the ordinal is used, as RecyclerView's view type number.
     */
    private enum class ViewType {
        TITLE,
        OFFLINE_MAP_AREA,
        CONNECTED_MAP
    }

    /**
     * Each titleName is looked up once, when the enum is first initialized, and then kept for the
     * life of the process.
     */
    enum class SectionTitle(val titleName: String) {
        AVAILABLE_ON_DEVICE(getString(R.string.available_maps)),
        AVAILABLE_FOR_DOWNLOAD(getString(R.string.available_for_download)),
        CURRENT_ITEM(getString(R.string.current_map))
    }

    /**
     * Draws a section header, plus an action link on the download section.
     */
    inner class TitleItemViewHolder(view: View) : BaseViewHolder<SectionTitle>(view) {

        override fun bind(item: SectionTitle) {
            itemView.apply {
                /* Section Header */
                section_title_name_textView.text = item.titleName
                // Download-all is offered only on the download section while online. It asks for
                // confirmation before calling onDownloadAll.
                if (item == SectionTitle.AVAILABLE_FOR_DOWNLOAD && !isOfflineMode) {
                    section_title_action_textView.text = getString(R.string.download_all)
                    section_title_action_textView.visibility = View.VISIBLE
                    section_title_action_textView.setOnClickListener {
                        context.showConfirmationDialog(
                            getString(R.string.download_all_map_areas),
                            onConfirmationButton = { onDownloadAll() }
                        )
                    }
                } else {
                    // Hidden explicitly because a recycled header view may still show the link
                    // from an earlier binding.
                    section_title_action_textView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Row for an offline map area. bind fills the common fields, then one of four state methods
     * sets the icon, the status text, the overflow menu and the click handling.
     */
    inner class OfflineMapAreaViewHolder(view: View) : BaseViewHolder<MapAreasModel.ViewState.MapItem.OfflineMap>(view) {

        /**
         * Kept so that rebinding to another item can cancel work still aimed at this row's views.
         */
        private var thumbnailJob: Job? = null
        private var progressJob: Job? = null
        private val menuItems: MutableList<Pair<String, () -> Unit>> = mutableListOf()

        /**
         * Clears any error UI left on this recycled view; each state method calls it before
         * drawing its own state.
         */
        private fun resetErrors() {
            itemView.apply {
                map_areas_offline_download_warning_layout.visibility = View.GONE
                map_areas_offline_error_button.visibility = View.GONE
            }
        }

        /**
         * Replaces the normal row UI with a warning. Its button opens a confirmation dialog whose
         * confirm action calls onDownload for the same area, which acts as a retry.
         */
        private fun setError(item: OfflineMapArea, errorString: String) {
            itemView.apply {
                map_areas_offline_overflow_button.visibility = View.GONE
                // hide overflow menu
                map_areas_offline_overflow_button.visibility = View.GONE
                // remove downloading ui
                map_areas_offline_downloading_layout.visibility = View.GONE
                //show error ui
                map_areas_offline_download_warning_layout.visibility = View.VISIBLE
                map_areas_offline_error_button.visibility = View.VISIBLE

                map_areas_offline_download_warning_textView.text = errorString
                map_areas_offline_error_button.setOnClickListener {
                    context.showConfirmationDialog(errorString,
                        { onDownload(item) },
                        getString(R.string.download_error),
                        true,
                        true)
                }
            }
        }

        /**
         * Old jobs are cancelled first so that a late thumbnail or progress value from the
         * previous item cannot land on this item's views.
         */
        override fun bind(item: MapAreasModel.ViewState.MapItem.OfflineMap) {
            thumbnailJob?.cancel()
            progressJob?.cancel()

            itemView.apply {
                // Clears the row click; only the downloaded and update-available states set it
                // again, so other states cannot be selected.
                setOnClickListener(null)
                map_areas_offline_title_textView.text = item.offlineMapArea.title
                map_areas_offline_download_size_textView.text =
                    StringUtils.formatByteCount(item.offlineMapArea.fileSizeBytes)
                map_areas_offline_date_textView.text =
                    StringUtils.formatDate(item.offlineMapArea.modifiedDate, StringUtils.DateFormatType.OFFLINE_MAP_ITEM)

                // Runs on the UI dispatcher under parentJob, with a default drawable passed for
                // the image view.
                thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                    loadThumbnail(
                        map_areas_offline_map_imageView,
                        item.offlineMapArea,
                        R.drawable.ic_map_thumbnail_default
                    )
                }

                /* DownloadState and set UI */
                when (val downloadState = item.downloadState) {
                    is DownloadState.DOWNLOAD_AVAILABLE -> setDownloadAvailable(item, downloadState)
                    is DownloadState.DOWNLOADING -> setDownloading(item, downloadState)
                    is DownloadState.DOWNLOADED -> setDownloaded(item)
                    is DownloadState.UPDATE_AVAILABLE -> setUpdateAvailable(item)
                }
            }
        }

        /**
         * Row for an area that can be fetched. In offline mode the menu stays empty although the
         * overflow button is still shown.
         */
        private fun setDownloadAvailable(item: MapAreasModel.ViewState.MapItem.OfflineMap, state: DownloadState.DOWNLOAD_AVAILABLE) {
            resetErrors()

            itemView.apply {
                map_areas_offline_overflow_button.visibility = View.VISIBLE
                map_areas_offline_downloading_layout.visibility = View.GONE
                map_areas_offline_download_status_textView.visibility = View.VISIBLE
                map_areas_offline_download_status_textView.text = getString(R.string.available)
                map_areas_offline_download_imageView.setImageResource(R.drawable.icon_file_download_black_24dp)

                /* Overflow menu */
                menuItems.clear()
                // The menu list belongs to the holder and is cleared first, so entries from an
                // earlier state or item never pile up.
                addDownloadMenuItem(menuItems, item)
                map_areas_offline_overflow_button.addPopUpClickListener(menuItems)

                // Runs last, so when the state carries an error its text overrides the overflow
                // and status set just above.
                state.error?.getValue { setError(item.offlineMapArea, it) }
            }
        }

        /**
         * Shows progress and hides the overflow menu, so the only action left while downloading is
         * the cancel tap.
         */
        private fun setDownloading(item: MapAreasModel.ViewState.MapItem.OfflineMap, state: DownloadState.DOWNLOADING) {
            resetErrors()

            itemView.apply {
                map_areas_offline_overflow_button.visibility = View.GONE
                map_areas_offline_downloading_layout.visibility = View.VISIBLE
                map_areas_offline_download_status_textView.visibility = View.GONE
                map_areas_offline_download_imageView.setImageResource(R.drawable.icon_file_download_black_24dp)

                // Tapping the progress area cancels the download and sets the bar back to 0 at
                // once, without waiting for new state.
                map_areas_offline_downloading_layout.setOnClickListener {
                    onCancelDownload(item.offlineMapArea)
                    map_areas_offline_download_progressBar.progress = 0
                }

                // This collection is kept in progressJob, so it stops when the holder is rebound
                // or with parentJob.
                progressJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                    state.progressObservable.collect { progress ->
                        map_areas_offline_download_progressBar.progress = progress
                    }
                }
            }
        }

        /**
         * An area on disk can be opened by tapping the row; its menu offers make-current, except
         * on the current map, and remove.
         */
        private fun setDownloaded(item: MapAreasModel.ViewState.MapItem.OfflineMap) {
            resetErrors()

            itemView.apply {
                setOnClickListener { onAvailableItemSelected(item) }
                map_areas_offline_overflow_button.visibility = View.VISIBLE
                map_areas_offline_downloading_layout.visibility = View.GONE
                map_areas_offline_download_status_textView.visibility = View.GONE
                map_areas_offline_download_imageView.setImageResource(R.drawable.eaf_check_green)

                /* Overflow menu */
                menuItems.clear()
                // The current map gets no make-current entry, so for it the menu holds only
                // remove.
                if (!item.isCurrentMap) addMakeCurrentMenuItem(menuItems, item)
                addRemoveMenuItem(menuItems, item)
                map_areas_offline_overflow_button.addPopUpClickListener(menuItems)
            }
        }

        /**
         * Same as the downloaded state but with an update status text and an extra update entry
         * between make-current and remove.
         */
        private fun setUpdateAvailable(item: MapAreasModel.ViewState.MapItem.OfflineMap) {
            resetErrors()

            itemView.apply {
                setOnClickListener { onAvailableItemSelected(item) }
                map_areas_offline_overflow_button.visibility = View.VISIBLE
                map_areas_offline_downloading_layout.visibility = View.GONE
                map_areas_offline_download_status_textView.visibility = View.VISIBLE
                map_areas_offline_download_status_textView.text = getString(R.string.update_available)
                map_areas_offline_download_imageView.setImageResource(R.drawable.eaf_check_green)

                /* Overflow menu */
                menuItems.clear()
                if (!item.isCurrentMap) addMakeCurrentMenuItem(menuItems, item)
                // Update reuses onDownload, so fetching the area again is how an update is
                // applied.
                addUpdateMenuItem(menuItems, item)
                addRemoveMenuItem(menuItems, item)
                map_areas_offline_overflow_button.addPopUpClickListener(menuItems)
            }
        }
    }

    /**
     * Row for an online map. It has no download state, only a title, a thumbnail, a row click and
     * an optional make-current entry.
     */
    inner class ConnectedMapViewHolder(view: View) : BaseViewHolder<MapAreasModel.ViewState.MapItem.OnlineMap>(view) {

        private var thumbnailJob: Job? = null
        private val menuItems: MutableList<Pair<String, () -> Unit>> = mutableListOf()

        override fun bind(item: MapAreasModel.ViewState.MapItem.OnlineMap) {
            thumbnailJob?.cancel()

            menuItems.clear()

            itemView.apply {
                map_areas_online_title_textView.text = item.title

                // The current map has nothing to offer in the menu, so its overflow button is
                // hidden.
                if (item.isCurrentMap) {
                    map_areas_online_overflow_button.visibility = View.GONE
                } else {
                    map_areas_online_overflow_button.visibility = View.VISIBLE
                    addMakeCurrentMenuItem(menuItems, item)
                }
                // Attached in both cases; for the current map the list is empty and the button is
                // hidden.
                map_areas_online_overflow_button.addPopUpClickListener(menuItems)

                thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                    loadThumbnail(
                        map_areas_online_map_imageView,
                        item.mission,
                        R.drawable.ic_map_thumbnail_default
                    )
                }

                // The qualified itemView is the holder's view, the same one apply already targets,
                // so tapping any online row reports it as selected.
                this@ConnectedMapViewHolder.itemView.setOnClickListener { onAvailableItemSelected(item) }
            }
        }
    }

    /**
     * Menu entries are label and action pairs; the action runs only when the entry is picked in
     * the pop-up.
     */
    private fun addMakeCurrentMenuItem(menuItems: MutableList<Pair<String, () -> Unit>>, item: MapAreasModel.ViewState.MapItem) {
        menuItems.add(getString(R.string.make_current) to { onMakeCurrent(item) })
    }

    /**
     * Reads isOfflineMode at bind time, so menus follow the mode given in the latest updateData
     * call.
     */
    private fun addDownloadMenuItem(menuItems: MutableList<Pair<String, () -> Unit>>, item: MapAreasModel.ViewState.MapItem.OfflineMap) {
        // cannot download in offline mode
        if (!isOfflineMode) {
            menuItems.add(getString(R.string.download_area) to { onDownload(item.offlineMapArea) })
        }
    }

    private fun addUpdateMenuItem(menuItems: MutableList<Pair<String, () -> Unit>>, item: MapAreasModel.ViewState.MapItem.OfflineMap) {
        // cannot update in offline mode
        if (!isOfflineMode) {
            menuItems.add(getString(R.string.update_area) to { onDownload(item.offlineMapArea) })
        }
    }

    /**
     * Remove is added in every mode, so a downloaded area can be deleted even when offline.
     */
    private fun addRemoveMenuItem(menuItems: MutableList<Pair<String, () -> Unit>>, item: MapAreasModel.ViewState.MapItem.OfflineMap) {
        menuItems.add(getString(R.string.remove_area) to { onRemoveDownloadFile(item.offlineMapArea) })
    }
}
