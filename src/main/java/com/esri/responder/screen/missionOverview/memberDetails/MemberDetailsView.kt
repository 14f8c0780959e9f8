/*
 * Shows the details of one mission member inside an MVI fragment whose component comes from Koin
 * and is keyed by the mission id and member username screen arguments. Each render rebuilds the
 * layout from the view state: title, overflow menu, teams, presence, thumbnail and last location
 * track. Menu choices go back through performAction, and the action values in the view state then
 * drive the map zoom or navigation to the mission map or a chat conversation. When shared map
 * views have been handed in, the member's location graphic is zoomed to and selected on the shared
 * map. Without them, the location action opens the mission map screen instead.
 */
package com.esri.responder.screen.missionOverview.memberDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.esri.responder.R
import com.esri.responder.NavigationHostActivity
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.impl.SharedMapViews
import com.esri.responder.architecture.coordinator.impl.SharedMapViewsCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.entity.common.MemberPresence
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.mvi.impl.MviFragment
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.common.util.StringUtils
import com.esri.responder.common.util.addPopUpClickListener
import com.esri.responder.common.util.getRequiredScreenArgs
import com.esri.responder.common.util.getConversationKey
import com.esri.responder.common.util.loadThumbnail
import com.esri.responder.common.util.putScreenArgs
import com.esri.responder.common.util.selfMember
import com.esri.responder.screen.missionMap.MapItemsView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class MemberDetailsView : MviFragment<MemberDetailsModel.ViewState, MemberDetailsIntent.Action>(),
    SharedMapViewsCoordinator.SharedMapScreen {
    /**
     * Reassigned on every render; because it is lateinit, reading it before the first render
     * throws.
     */
    override lateinit var toolbarState: NavigationHostActivity.ToolbarState
    /**
     * Null unless setSharedMapViews was called; render checks it to choose between zooming the
     * shared map and navigating to the mission map.
     */
    private var sharedMapViews: SharedMapViews? = null
    /**
     * Holds the thumbnail load started by the latest render, so the next render can cancel it
     * before starting another.
     */
    private var thumbnailJob: Job? = null

    /**
     * Both components are looked up under the same screen-name qualifier; only the first receives
     * the mission id and member username as construction parameters.
     */
    override fun createMviComponent(): MviFragment.MviComponent<MemberDetailsModel.ViewState, MemberDetailsIntent.Action> =
        MviFragment.MviComponent<MemberDetailsModel.ViewState, MemberDetailsIntent.Action>(
            getKoin().get(named(Screen.MEMBER_DETAILS.name)) {
                parametersOf(
                    arguments.getRequiredScreenArgs(Screen.Args.MISSION_ID),
                    arguments.getRequiredScreenArgs(Screen.Args.MEMBER_USERNAME)
                )
            },
            getKoin().get(named(Screen.MEMBER_DETAILS.name))
        )

    /**
     * Only stores the reference; onViewCreated and later renders read it, so the map is only
     * adjusted on view creation if this runs first.
     */
    override fun setSharedMapViews(sharedMapViews: SharedMapViews) {
        this.sharedMapViews = sharedMapViews
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.mission_member_details_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no shared map views this block is skipped and the map, buttons and panel are left
        // untouched.
        sharedMapViews?.apply {
            with(MapItemsView.GraphicsType.MEMBER_LOCATION) {
                val memberUserName = arguments.getRequiredScreenArgs(Screen.Args.MEMBER_USERNAME)
                // Zooms to and then selects the same MEMBER_LOCATION graphic, both found by the
                // username from the screen arguments.
                sharedMap.mapItemsView.zoomToItem(this, memberUserName)
                sharedMap.mapItemsView.selectItem(this, memberUserName)
            }
            sharedFABs.resetDefaultState()
            sharedPanel.setBottomSheetState(SharedMapViews.SharedPanel.BottomSheetState(6))
        }
    }

    /**
     * Called for each new view state; every widget is rewritten, so visibility and text left over
     * from an earlier state are replaced, except presence widgets when the state matches no branch
     * below.
     */
    override fun render(viewState: MemberDetailsModel.ViewState) {
        // Always cancel pending thumbnail retrieval job
        thumbnailJob?.cancel()

        with(viewState) {
            toolbarState = NavigationHostActivity.ToolbarState(
                title = missionTitle, subTitle = getString(R.string.details),
                showBackButton = true
            )

            // On the shared map this only zooms to the member; otherwise it opens the mission map
            // with the mission id, offline map area id and username as arguments.
            actionMemberLocation.getValue { (missionMember, offlineMapAreaId) ->
                val mapViews = sharedMapViews
                if (mapViews != null) {
                    mapViews.sharedMap.mapItemsView.zoomToItem(
                        MapItemsView.GraphicsType.MEMBER_LOCATION, missionMember.userName
                    )
                } else {
                    MainCoordinator
                        .showDestination(Screen.MISSION_MAP, Bundle().apply {
                            putScreenArgs(Screen.Args.MISSION_ID, missionId)
                            putScreenArgs(Screen.Args.OFFLINE_MAP_AREA_ID, offlineMapAreaId)
                            putScreenArgs(Screen.Args.MEMBER_USERNAME, missionMember.userName)
                        })
                }
            }

            // Builds the conversation key from the own username, a one-member set and an empty
            // team set; e.g. self "a" and member "b" give getConversationKey("a", {"b"}, {}), and
            // the same member set and empty team set are sent as JSON arguments.
            actionMemberChat.getValue { missionMember ->
                val sessionInfoRepository = KoinInjector.koin().get<ResponderSessionInfoRepository>()
                val selfMember = sessionInfoRepository.selfMember()
                val conversationKey = getConversationKey(
                    selfMember.userName,
                    setOf(missionMember.userName),
                    emptySet()
                )
                MainCoordinator
                    .showDestination(Screen.CHAT_CONVERSATION, Bundle().apply {
                        putScreenArgs(Screen.Args.MISSION_ID, missionId)
                        putScreenArgs(Screen.Args.CONVERSATION_KEY, conversationKey)
                        putScreenArgs(
                            Screen.Args.MEMBER_USERNAMES, SystemUtils.gson.toJson(
                                setOf(
                                    missionMember.userName
                                )
                            )
                        )
                        putScreenArgs(
                            Screen.Args.TEAM_INFO_SET, SystemUtils.gson.toJson(emptySet<String>())
                        )
                    })
            }

            with(requireView()) {
                findViewById<TextView>(R.id.mission_member_item_title_textView).text =
                    missionMember.fullName

                findViewById<ImageButton>(R.id.mission_member_item_overflow_button).apply {
                    visibility = View.VISIBLE
                    // Holds one or two entries: "show on map" first only when
                    // showViewLocationOption is true, and "chat" always last.
                    val menuItems = mutableListOf<Pair<String, () -> Unit>>()
                    if (showViewLocationOption) {
                        menuItems.add(
                            getString(R.string.show_on_map) to { performAction(MemberDetailsIntent.Action.ViewMemberMapLocation) }
                        )
                    }
                    menuItems.add(
                        getString(R.string.chat) to { performAction(MemberDetailsIntent.Action.ChatMember) }
                    )

                    // Drops any click listener from an earlier render before the popup listener
                    // for the current menu items is added.
                    setOnClickListener(null)
                    addPopUpClickListener(menuItems)
                }

                // No teams hides the description line; otherwise the team titles are joined with
                // the default ", " separator, e.g. "Alpha" and "Bravo" give "Alpha, Bravo".
                if (teams.isEmpty()) {
                    findViewById<TextView>(R.id.mission_member_item_description_textView).visibility =
                        View.GONE
                } else {
                    val teamsSummary = teams.joinToString { it.title }
                    findViewById<TextView>(R.id.mission_member_item_description_textView).apply {
                        text = teamsSummary
                        visibility = View.VISIBLE
                    }
                }

                // RESPONDER shows only the responder icon, MANAGER only the manager icon and BOTH
                // shows both; any other value changes no presence widget.
                when (memberPresence) {
                    MemberPresence.MemberConnectionState.RESPONDER -> showConnectedState(
                        false,
                        true
                    )
                    MemberPresence.MemberConnectionState.MANAGER -> showConnectedState(true, false)
                    MemberPresence.MemberConnectionState.BOTH -> showConnectedState(true, true)
                    MemberPresence.MemberConnectionState.DISCONNECTED -> showDisconnectedState()
                    else -> Unit
                }

                // Loads on the UI dispatcher inside parentJob's scope; the image view is looked up
                // again inside the coroutine rather than captured from the enclosing view.
                with(parentJob.scope(CoroutineDispatchers.UI)) {
                    thumbnailJob = launch {
                        val iconImageView =
                            requireView().findViewById<ImageView>(R.id.mission_member_item_imageView)
                        iconImageView.loadThumbnail(missionMember)
                    }
                }

                // If the fragment has no activity this is null, and every field that falls back to
                // it shows empty text.
                val unknown = activity?.getText(R.string.unknown)

                findViewById<TextView>(R.id.mission_member_userName_value_textView).apply {
                    text = missionMember.userName
                }

                // Without a last track, all five location fields show the unknown text.
                if (lastLocationTrack != null) {
                    findViewById<TextView>(R.id.mission_member_location_value_textView).apply {
                        text = StringUtils.formatLocation(lastLocationTrack.location)
                    }
                    findViewById<TextView>(R.id.mission_member_location_timeStamp_value_textView).apply {
                        text = StringUtils.formatDate(
                            lastLocationTrack.timestamp, StringUtils.DateFormatType.MEMBER_DETAILS
                        )
                    }
                    findViewById<TextView>(R.id.mission_member_speed_value_textView).apply {
                        // A null speed or course falls back to the unknown text; otherwise the
                        // value is formatted through the units string resource.
                        text = lastLocationTrack.speed?.let {
                            getString(R.string.units_mps, it)
                        } ?: unknown
                    }
                    findViewById<TextView>(R.id.mission_member_course_value_textView).apply {
                        text = lastLocationTrack.course?.let {
                            getString(R.string.units_bearing, it)
                        } ?: unknown
                    }
                    // A battery percentage of 0 or below counts as unknown; e.g. 0 shows unknown,
                    // while 57 shows formatPercentage(57).
                    findViewById<TextView>(R.id.mission_member_location_batter_power_value_textView).apply {
                        text = StringUtils.formatPercentage(lastLocationTrack.batteryPercentage)
                            .takeIf { lastLocationTrack.batteryPercentage > 0 } ?: unknown
                    }
                } else {
                    findViewById<TextView>(R.id.mission_member_location_value_textView).apply {
                        text = unknown
                    }
                    findViewById<TextView>(R.id.mission_member_location_timeStamp_value_textView).apply {
                        text = unknown
                    }
                    findViewById<TextView>(R.id.mission_member_speed_value_textView).apply {
                        text = unknown
                    }
                    findViewById<TextView>(R.id.mission_member_course_value_textView).apply {
                        text = unknown
                    }
                    findViewById<TextView>(R.id.mission_member_location_batter_power_value_textView).apply {
                        text = unknown
                    }
                }
            }
        }
    }

    /**
     * Shows the presence row with each icon toggled by its flag, hides the unavailable status and
     * returns the image, details and buttons to full opacity after a disconnected state.
     */
    private fun showConnectedState(manager: Boolean, responder: Boolean) {
        with(requireView()) {
            findViewById<LinearLayout>(R.id.mission_member_item_presence_layout).apply {
                visibility = View.VISIBLE
            }
            findViewById<ImageView>(R.id.mission_member_item_presence_manager_imageView).apply {
                visibility = if (manager) View.VISIBLE else View.GONE
            }
            findViewById<ImageView>(R.id.mission_member_item_presence_responder_imageView).apply {
                visibility = if (responder) View.VISIBLE else View.GONE
            }
            findViewById<LinearLayout>(R.id.mission_member_item_unavailable_status_layout).apply {
                visibility = View.GONE
            }
            findViewById<ImageView>(R.id.mission_member_item_imageView).apply {
                alpha = 1.0f
            }
            findViewById<LinearLayout>(R.id.mission_member_item_details_layout).apply {
                alpha = 1.0f
            }
            findViewById<RelativeLayout>(R.id.mission_member_item_button_layout).apply {
                alpha = 1.0f
            }
        }
    }

    /**
     * Hides the presence row and shows the unavailable status; the image and details are dimmed to
     * 0.33 while the buttons stay at full opacity, and the two presence icons keep whatever
     * visibility they had.
     */
    private fun showDisconnectedState() {
        with(requireView()) {
            findViewById<LinearLayout>(R.id.mission_member_item_presence_layout).apply {
                visibility = View.GONE
            }
            findViewById<LinearLayout>(R.id.mission_member_item_unavailable_status_layout).apply {
                visibility = View.VISIBLE
            }
            findViewById<ImageView>(R.id.mission_member_item_imageView).apply {
                alpha = 0.33f
            }
            findViewById<LinearLayout>(R.id.mission_member_item_details_layout).apply {
                alpha = 0.33f
            }
            findViewById<RelativeLayout>(R.id.mission_member_item_button_layout).apply {
                alpha = 1.0f
            }
        }
    }
}
