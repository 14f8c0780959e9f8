package com.esri.arcgisruntime.mapping.view

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.loadable.Loadable
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.security.UserCredential
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.responder.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import responder.stubserver.StubServer

/**
 * The mission map: the replacement portal's web map loads into a map with the layers, bookmarks and initial
 * viewpoint of its JSON; the map view of the app's map layout shows it and finds a graphic, and a feature of the
 * map's layers, by the screen point a tap would give.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapViewTest {

  private lateinit var server: StubServer

  @Before
  fun startServer() {
    server = StubServer.start(0, "stubs/server/sample-content.json")
  }

  @After
  fun stopServer() {
    server.stop()
  }

  /** Loads and waits, letting the main thread run the engine's listeners meanwhile. */
  private fun <T : Loadable> loaded(loadable: T): T {
    loadable.loadAsync()
    val end = System.currentTimeMillis() + 30_000
    while (loadable.loadStatus == LoadStatus.LOADING || loadable.loadStatus == LoadStatus.NOT_LOADED) {
      assertTrue("loading ended", System.currentTimeMillis() < end)
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    assertEquals(LoadStatus.LOADED, loadable.loadStatus)
    return loadable
  }

  private fun <T> awaited(future: ListenableFuture<T>): T {
    val end = System.currentTimeMillis() + 30_000
    while (!future.isDone) {
      assertTrue("future done", System.currentTimeMillis() < end)
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    return future.get()
  }

  private fun webMapItem(): PortalItem {
    val portal = loaded(Portal(server.baseUrl(), true).apply { credential = UserCredential("responder1", "River-Resp-1") })
    return loaded(PortalItem(portal, "5a1e0000000000000000000000000002"))
  }

  /** The map view of the app's map layout, 1000 by 800 pixels, showing the map. */
  private fun mapViewShowing(map: ArcGISMap): MapView {
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }
        .create().get()
    val layout = LayoutInflater.from(activity).inflate(R.layout.mission_map_container_layout, null)
    val mapView = layout.findViewById<MapView>(R.id.mission_map_mapView)
    mapView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
    mapView.layout(0, 0, 1000, 800)
    mapView.map = map
    shadowOf(Looper.getMainLooper()).idle()
    return mapView
  }

  @Test
  fun webMapViewpointAndIdentifyGraphicByScreenPoint() {
    val item = webMapItem()
    val webMap = JSONObject(awaited(item.fetchDataAsync()).bufferedReader().readText())
    val map = loaded(ArcGISMap(item))
    val layers = webMap.getJSONArray("operationalLayers")
    assertEquals((0 until layers.length()).map { layers.getJSONObject(it).getString("title") },
        map.operationalLayers.map { it.name })
    assertEquals(layers.getJSONObject(0).getString("url"),
        ((map.operationalLayers[0] as FeatureLayer).featureTable as ServiceFeatureTable).uri)
    val bookmark = webMap.getJSONArray("bookmarks").getJSONObject(0)
    assertEquals(listOf(bookmark.getString("name")), map.bookmarks.map { it.name })
    val northGate = map.bookmarks[0].viewpoint.targetGeometry as Envelope
    assertEquals(bookmark.getJSONObject("extent").getDouble("xmin"), northGate.xMin, 1e-9)
    val initialExtent = map.initialViewpoint.targetGeometry as Envelope
    assertEquals(webMap.getJSONObject("initialState").getJSONObject("viewpoint").getJSONObject("targetGeometry")
        .getDouble("ymax"), initialExtent.yMax, 1e-9)

    // the view goes to the map's initial viewpoint
    val mapView = mapViewShowing(map)
    assertEquals(initialExtent.center.x, mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE)
        .targetGeometry.extent.center.x, 1e-9)

    val overlay = GraphicsOverlay(GraphicsOverlay.RenderingMode.DYNAMIC)
    mapView.graphicsOverlays.add(overlay)
    val graphic = Graphic(northGate.center, SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0xffff0000.toInt(), 16f))
    graphic.attributes["graphic_id"] = "north-gate"
    overlay.graphics.add(graphic)

    // the initial extent fills the view, so the north gate is on screen: a tap there finds the graphic
    val tap = mapView.locationToScreen(northGate.center)
    assertTrue(tap.x in 0..1000 && tap.y in 0..800)
    val hit = awaited(mapView.identifyGraphicsOverlayAsync(overlay, tap, 10.0, false, 99))
    assertEquals(listOf(graphic), hit.graphics)
    val back = mapView.screenToLocation(tap)
    assertEquals(northGate.center.x, back.x, 1e-4)
    assertEquals(northGate.center.y, back.y, 1e-4)

    // 40 pixels off is outside the 10 dp tolerance
    val miss = awaited(mapView.identifyGraphicsOverlayAsync(overlay, android.graphics.Point(tap.x + 40, tap.y), 10.0, false, 99))
    assertTrue(miss.graphics.isEmpty())
  }

  @Test
  fun tapOnATaskIdentifiesItsFeatureWithAPopup() {
    val mapView = mapViewShowing(loaded(ArcGISMap(webMapItem())))
    val task = Point(-122.4101, 37.781, SpatialReferences.getWgs84())

    val results = awaited(mapView.identifyLayersAsync(mapView.locationToScreen(task), 10.0, false, 99))
    assertEquals(listOf("Tasks"), results.map { (it.layerContent as FeatureLayer).name })
    val feature = results[0].elements.single() as Feature
    assertEquals(task.x, (feature.geometry as Point).x, 1e-9)
    assertEquals(listOf(feature), results[0].popups.map { it.geoElement })
  }

  @Test
  fun aLayersVisibilityListenerHearsItsChangesUntilItIsRemoved() {
    val layer = FeatureLayer(ServiceFeatureTable("${server.baseUrl()}/Tasks/FeatureServer/0"))
    var heard = 0
    val listener = LayerContent.VisibilityChangedListener { heard++ }
    layer.addVisibilityChangedListener(listener)
    layer.isVisible = false
    layer.removeVisibilityChangedListener(listener)
    layer.isVisible = true
    assertEquals(1, heard)
  }
}
