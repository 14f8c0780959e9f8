/*
 * Fragment that lists actions as buttons and turns a tap into a PerformAction intent.
 * createMviComponent reads the Screen from the "screen" argument and passes it as a parameter when
 * fetching the model from Koin under the "Placeholder" qualifier; the intent comes from the same
 * qualifier. onViewCreated attaches the divider and the adapter, wiring row taps to performAction.
 * render relies on that adapter already being attached, and refills it with the state's actions
 * sorted by title.
 */
package com.esri.responder.screen.placeHolder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.NavigationHostActivity
import com.esri.responder.R
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.mvi.MviIntent
import com.esri.responder.architecture.mvi.MviModel
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.common.view.recyclerView.BaseViewHolder
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class PlaceHolderView : MviFragment<PlaceholderModel.ViewState, PlaceholderIntent.Action>()  {

    /**
     * Assigned only in render, so reading it before the first render throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var toolbarState: NavigationHostActivity.ToolbarState

    override fun createMviComponent(): MviComponent<PlaceholderModel.ViewState, PlaceholderIntent.Action> {
        // If the arguments or the "screen" entry are missing, casting null to the non-null Screen
        // throws, so the fragment needs the bundle built by navigateToPlaceHolder or one using the
        // same key.
        val screen = arguments?.get("screen") as Screen
        // The Screen is handed to Koin as a parameter, so the model definition registered as
        // "Placeholder" receives it when it is built.
        val mviModel = getKoin().get<MviModel<PlaceholderModel.ViewState, PlaceholderIntent.Action>>(
            parameters = { parametersOf(screen) },
            qualifier = named("Placeholder")
        )
        val mviIntent = getKoin().get<MviIntent<PlaceholderIntent.Action>>(
            qualifier = named("Placeholder")
        )
        return MviComponent(
            model = mviModel,
            intent = mviIntent
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.place_holder_view_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.placeHolderView_recyclerView).apply {
            addItemDecoration(DividerItemDecoration(this@PlaceHolderView.context, DividerItemDecoration.VERTICAL))
        }

        requireView().findViewById<RecyclerView>(R.id.placeHolderView_recyclerView).apply {
            // A tapped row becomes a PerformAction carrying that row's item, sent through the MVI
            // component.
            adapter = PlaceHolderAdapter { item ->
                performAction(PlaceholderIntent.Action.PerformAction(item))
            }
        }
    }

    override fun render(viewState: PlaceholderModel.ViewState) {

        // Rebuilt on every render with a fixed title, whatever the view state holds.
        toolbarState = NavigationHostActivity.ToolbarState(
            title = "Placeholder",
            showConnectionStatus = true
        )
        requireView().findViewById<RecyclerView>(R.id.placeHolderView_recyclerView).apply {
            // This unchecked cast throws if the adapter is missing or of another type, for example
            // if render ran before onViewCreated set it.
            with(adapter as PlaceHolderAdapter) {
                updateData(viewState.actionsList)
            }
        }
    }

    class PlaceHolderAdapter(
        private val onItemClicked: (PlaceholderModel.PlaceHolderAction) -> Unit
    ): RecyclerView.Adapter<BaseViewHolder<in PlaceholderModel.PlaceHolderAction>>() {

        private val data = mutableListOf<PlaceholderModel.PlaceHolderAction>()

        fun updateData(update: Set<PlaceholderModel.PlaceHolderAction>) {
            data.clear()
            // Sorting gives a fixed order whatever the Set's iteration order; titles "Zoom" and
            // "Add" are shown as "Add", then "Zoom".
            data.addAll(update.toList().sortedBy { it.title })
            // The whole list is replaced, so every row is rebound instead of diffing single items.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseViewHolder<PlaceholderModel.PlaceHolderAction> {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.place_holder_action_item_layout, parent, false)
            return PlaceHolderViewHolder(itemView)
        }

        override fun onBindViewHolder(
            holder: BaseViewHolder<in PlaceholderModel.PlaceHolderAction>,
            position: Int
        ) {
            holder.bind(data[position])
        }

        override fun getItemCount(): Int =
            data.size

        /**
         * Declared inner so each holder can call the adapter's onItemClicked.
         */
        inner class PlaceHolderViewHolder(
            itemView: View
        ): BaseViewHolder<PlaceholderModel.PlaceHolderAction>(itemView) {

            private var item: PlaceholderModel.PlaceHolderAction? = null

            /**
             * The !! makes a missing button id in the item layout fail as soon as the holder is
             * created.
             */
            private val button = itemView.findViewById<Button>(R.id.placeHolderActionItem_button_title)!!

            override fun bind(item: PlaceholderModel.PlaceHolderAction) {
                this.item = item
                button.text = item.title

                // The listener is replaced on each bind, so a recycled holder reports the item it
                // now shows, not an earlier one.
                itemView.setOnClickListener {
                    onItemClicked(item)
                }
            }
        }
    }

}
