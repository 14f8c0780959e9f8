/*
 * Shows the details of one map element, which arrives as JSON in the screen arguments. When the
 * view is created, the fragment zooms to the element on the shared map and selects it, resets the
 * shared FABs, moves the shared panel to state 6 and attaches an attribute adapter to the list.
 * Each render then fills the header icon, title, coordinates, optional description and attribute
 * rows from the view state. The shared map views must be handed in before the view is created,
 * otherwise those map and panel steps are skipped.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.mapElementDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.impl.SharedMapViews
import com.esri.responder.architecture.coordinator.impl.SharedMapViewsCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.common.util.StringUtils
import com.esri.responder.common.util.getRequiredScreenArgs
import com.esri.responder.common.util.loadSymbol
import com.esri.responder.common.util.toLocation
import com.esri.responder.common.view.recyclerView.BaseViewHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Acts as both an MVI screen and a shared-map screen, so the coordinator can pass it the shared
 * map, FABs and panel through setSharedMapViews.
 */
class MapElementDetailsView : MviFragment<MapElementDetailsModel.ViewState, MapElementDetailsIntent.Action>(), SharedMapViewsCoordinator.SharedMapScreen {

    // shared map views
    private var sharedMapViews: SharedMapViews? = null

    // MVI model & intent for this screen, the model gets the map element passed in the screen arguments
    override fun createMviComponent(): MviFragment.MviComponent<MapElementDetailsModel.ViewState, MapElementDetailsIntent.Action> {
        // Both parts are looked up with the same screen-name qualifier. Only the model receives
        // the map element, decoded from the IDENTIFY_RESULT argument, the same argument that
        // onViewCreated decodes again.
        return MviFragment.MviComponent(
            get(named(Screen.MAP_ELEMENT_DETAILS.name)) {
                parametersOf(SystemUtils.gson.fromJson(arguments.getRequiredScreenArgs(Screen.Args.IDENTIFY_RESULT), MapElement::class.java))
            },
            get(named(Screen.MAP_ELEMENT_DETAILS.name))
        )
    }

    // toolbar configuration
    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    /**
     * Saves the [SharedMapViews].
     *
     * @param sharedMapViews the [SharedMapViews] to save
     */
    override fun setSharedMapViews(sharedMapViews: SharedMapViews) {
        // The reference is only read in onViewCreated, so a value set after that point has no
        // effect on zooming, selection or the panel for this view.
        this.sharedMapViews = sharedMapViews
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.map_element_details_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // invoke shared panel actions
        sharedMapViews?.let {
            // decode map element
            val mapElement = SystemUtils.gson.fromJson(arguments.getRequiredScreenArgs(Screen.Args.IDENTIFY_RESULT), MapElement::class.java)

            // zoom to the map element
            it.sharedMap.mapItemsView.zoomToItem(mapElement)
            // Zooming and selecting both use the same decoded element, so the map shows and
            // highlights the item whose details fill this screen.
            it.sharedMap.mapItemsView.selectItem(mapElement)

            // reset FABs
            it.sharedFABs.resetDefaultState()

            // set shared panel to state 6 (half expanded)
            it.sharedPanel.setBottomSheetState(SharedMapViews.SharedPanel.BottomSheetState(6))
        }

        // add divider to recyclerView
        requireView().findViewById<RecyclerView>(R.id.map_element_details_content_attributes_recyclerView).run {
            // The divider is added to a freshly inflated list, so each created view gets exactly
            // one decoration.
            addItemDecoration(DividerItemDecoration(this@MapElementDetailsView.context, DividerItemDecoration.VERTICAL))
        }

        // create recyclerView adapter
        requireView().findViewById<RecyclerView>(R.id.map_element_details_content_attributes_recyclerView).run {
            // Render casts this adapter without a null check, so it relies on this assignment
            // having run before the first render.
            adapter = MapElementAttributeAdapter()
        }
    }

    // job used to cancel current thumbnail loading
    private var thumbnailJob: Job? = null

    override fun render(viewState: MapElementDetailsModel.ViewState) {
        // Cancels any symbol load still running from an earlier render so that it cannot overwrite
        // the icon for the current state. The error-icon path below starts no new job.
        thumbnailJob?.cancel()

        // show toolbar
        toolbarState = NavigationHostActivity.ToolbarState(
            title = viewState.mapElement.title,
            showBackButton = true,
            isVisible = true)

        // load symbol from mapElement
        viewState.mapElement.symbolJson?.let { symbolJson ->
            Symbol.fromJson(symbolJson).let { symbol ->
                thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                    // show item symbol image
                    requireView().findViewById<ImageView>(R.id.map_element_details_header_icon).loadSymbol(symbol, false)
                }
            }
        } ?: run {
            // Without symbol JSON the header shows a fixed error icon instead of a loaded symbol.
            requireView().findViewById<ImageView>(R.id.map_element_details_header_icon).setImageResource(R.drawable.eaf_error_outline_black_24dp)
        }

        // show item's title, hide subtitle
        requireView().findViewById<TextView>(R.id.map_element_details_header_title).text = viewState.mapElement.title
        // The subtitle is hidden on every render, whatever the state holds.
        requireView().findViewById<TextView>(R.id.map_element_details_header_subtitle).visibility = View.GONE

        // show geometry as location
        requireView().findViewById<TextView>(R.id.map_element_details_content_coordinates_value).text =
            StringUtils.formatLocation(Geometry.fromJson(viewState.mapElement.geometryJson).toLocation(null))

        // show description (if any)
        if (viewState.mapElement.description.isNotBlank()) {
            // Blank includes whitespace only, so a description of "  " takes the else branch and
            // hides the whole description section.
            requireView().findViewById<LinearLayout>(R.id.map_element_details_description_layout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.map_element_details_content_description_value).text = viewState.mapElement.description
        } else {
            // Hiding the layout leaves the description text from the previous render in place, but
            // it is not visible.
            requireView().findViewById<LinearLayout>(R.id.map_element_details_description_layout).visibility = View.GONE
        }

        (requireView().findViewById<RecyclerView>(R.id.map_element_details_content_attributes_recyclerView).adapter as MapElementAttributeAdapter).run {
            // Each render replaces the full attribute list, so rows from an earlier state never
            // remain.
            updateItems(viewState.mapElement.attributes)
        }
    }

    /**
     * Class to show map element attributes.
     */
    private class MapElementAttributeAdapter : RecyclerView.Adapter<BaseViewHolder<*>>() {

        /**
         * Data (map element attributes) to display.
         */
        private val data: ArrayList<MapElement.Attribute> = ArrayList()

        /**
         * The attributes are copied into the adapter's own list, and notifyDataSetChanged rebinds
         * every row. An empty list leaves zero rows on screen.
         */
        fun updateItems(attributes: List<MapElement.Attribute>) {
            data.clear()
            data.addAll(attributes)
            notifyDataSetChanged()
        }

        /**
         * Creates new [ViewHolder] container for this [RecyclerView.Adapter].
         *
         * @param parent parent view
         * @param viewType view type
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
            // Only one view type is created, so every holder this adapter makes is a
            // MapElementAttributeViewHolder.
            return MapElementAttributeViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.map_element_attribute_layout, parent, false))
        }

        /**
         * Binds map element attribute to [ViewHolder].
         *
         * @param holder [ViewHolder]
         * @param position data position
         */
        override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
            // Holders of any other type would be left unbound, but onCreateViewHolder produces
            // only this type.
            when (holder) {
                is MapElementAttributeViewHolder -> holder.bind(data[position])
            }
        }

        /**
         * Return the number of items to serve.
         */
        override fun getItemCount(): Int {
            // The count follows the list most recently passed to updateItems, and it starts at
            // zero before the first render.
            return data.size
        }

        /**
         * Holder for map element attribute.
         */
        class MapElementAttributeViewHolder(private val view: View) : BaseViewHolder<MapElement.Attribute>(view) {

            override fun bind(item: MapElement.Attribute) {
                view.findViewById<TextView>(R.id.map_element_attribute_label_textView).text = item.label
                // Label and value are shown exactly as the attribute provides them, with no
                // formatting applied.
                view.findViewById<TextView>(R.id.map_element_attribute_value_textView).text = item.value
            }
        }
    }
}
