/*
 * Hosts the app's navigation graph and bridges coroutine code to Android's callback-based activity
 * APIs. onCreate sets up the toolbar, the nav controller and the shared coordinator, keeps the
 * connection icon in step with the server status flow, and asks for storage and location
 * permissions. Denied permissions flow through onRequestPermissionsResult into a rationale dialog.
 * Each suspend method parks its continuation in a map keyed by request code and starts another
 * activity; onActivityResult later looks that code up and resumes the caller, so pending calls
 * need distinct codes, because a second call with the same code replaces the first continuation.
 */
package com.esri.responder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.esri.responder.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.architecture.coordinator.navigator.Screen
import com.esri.responder.architecture.coordinator.navigator.impl.JetPackNavigator
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.common.coroutine.createUICoroutineScope
import com.esri.responder.common.system.SystemUtils
import com.esri.responder.common.util.setConnectionStateImage
import com.esri.responder.common.util.visibilityToggle
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.system.exitProcess
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

class NavigationHostActivity: AppCompatActivity() {

    companion object {
        private const val PERMISSION_REQUEST_CODE = 1319
        private const val TAKE_PHOTO_REQUEST_CODE = 456
        private const val ATTACH_PHOTOS_REQUEST_CODE = 457
        private const val REQUEST_CODE_CREATE_FILE = 19101
    }

    /**
     * Set before the coordinator is initialised; while true, a later onCreate on this same
     * instance skips init and start.
     */
    private var didInit = false

    /**
     * MainCoordinator is an object, so every activity instance shares one coordinator; onStart
     * also calls it by name.
     */
    private val mainCoordinator = MainCoordinator

    private lateinit var nav: NavController

    /**
     * Holds the FileProvider URI given to the camera for each pending takePhoto request code;
     * onActivityResult prefers it over the returned intent data, since the photo is written to
     * that URI.
     */
    private var takePhotoUriMap: MutableMap<Int, Uri> = mutableMapOf()
    /**
     * Pending single-URI requests from createExternalFileUri and takePhoto, keyed by request code.
     */
    private val uriResultMap: MutableMap<Int, Continuation<Uri>> = mutableMapOf()
    /**
     * Pending requests from selectImage and selectImages, which resume with a set of URIs.
     */
    private val multiUriResultMap: MutableMap<Int, Continuation<Set<Uri>>> = mutableMapOf()

    /**
     * Mirrors the current status bar style so setStatusBar only touches the window when the style
     * changes.
     */
    private var isStatusBarLight:Boolean = false

    /**
     * Default values give a visible toolbar with an empty title, no subtitle and every extra
     * control hidden; when isVisible is false, updateToolbar ignores the other fields.
     */
    data class ToolbarState(val isVisible: Boolean = true,
                            val title: String = "",
                            val subTitle: String? = null,
                            val showBackButton: Boolean = false,
                            val showSettingsButton: Boolean = false,
                            val showConnectionStatus: Boolean = false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /**
         * The activity context is registered with Koin before the coordinator and the server
         * mediator are set up further down.
         */
        KoinInjector.setKoinActivityContext(this)

        setContentView(R.layout.activity_navigation_host_layout)

        setSupportActionBar(findViewById(R.id.activity_navigation_host_toolbar))
        supportActionBar?.setHomeAsUpIndicator(R.drawable.back_button)

        /**
         * Needs the content view set above; findNavController throws if no NavController is
         * attached to nav_host.
         */
        nav = findNavController(R.id.nav_host)

        /**
         * The launching intent's extras become the arguments of the graph's start destination.
         */
        nav.setGraph(R.navigation.nav_graph, intent.extras)

        if(!didInit) {
            didInit = true
            // The navigator's callback turns on the light status bar for every destination except
            // SPLASH.
            mainCoordinator.init(JetPackNavigator(this) { destination ->
                setStatusBar(destination != Screen.SPLASH)
            })
            mainCoordinator.start()
        }

        /**
         * isStatusBarLight starts false, so this call changes nothing unless the navigator
         * callback already switched to light, in which case the bar goes back to dark.
         */
        setStatusBar(false)

        // Keep the connection status icon in sync with the server status
        createUICoroutineScope().launch {
            val aggregateServerMediator = get<AggregateServerMediator>()
            // On each emitted state the image view is looked up again and its icon redrawn;
            // collect keeps running for as long as the scope lives.
            aggregateServerMediator.serverStatus.collect { state ->
                val connectionStatusImageView = findViewById<ImageView>(R.id.activity_navigation_host_connection_status_imageView)
                setConnectionStateImage(connectionStatusImageView, state)
            }
        }

        /**
         * Runs on every onCreate, but only permissions not yet granted are requested.
         */
        checkPermissionsAndLaunch()

        ProcessLifecycleOwner.get().lifecycle.addObserver(SystemUtils.lifecycleObserver)
    }

    override fun onStart() {
        super.onStart()

        // Listeners are attached in onStart, so they are set again each time the activity becomes
        // visible; both icons open SETTINGS_OVERVIEW.
        val settingsImageView = findViewById<ImageView>(R.id.activity_navigation_host_settings_imageView)
        settingsImageView.setOnClickListener {
            MainCoordinator.showDestination(Screen.SETTINGS_OVERVIEW)
        }

        val connectionStatusImageView = findViewById<ImageView>(R.id.activity_navigation_host_connection_status_imageView)
        connectionStatusImageView.setOnClickListener {
            MainCoordinator.showDestination(Screen.SETTINGS_OVERVIEW)
        }
    }

    // Back navigation is handled by the coordinator
    override fun onBackPressed() {
        mainCoordinator.showPreviousDestination()
    }

    /**
     * Gives the coordinator a way to reach the default back handling, which this class's
     * onBackPressed override bypasses.
     */
    fun navigationOnBackPressed() {
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow takes the same coordinator-driven path as the hardware back
            // button.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun getMainNavController(): NavController {
        return nav
    }

    /**
     * Replaces the stored controller with a fresh lookup and sets the graph again with the launch
     * extras; callers holding the old reference from getMainNavController must use the returned
     * one.
     */
    fun restartNavController(): NavController {
        nav = findNavController(R.id.nav_host)

        nav.setGraph(R.navigation.nav_graph, intent.extras)

        return nav
    }

    fun updateToolbar(state: ToolbarState) {
        // Safe to call from background coroutines because all view changes are posted to the main
        // thread.
        runOnUiThread {
            // While hidden, title and button states keep their last values until a visible state
            // arrives.
            if(state.isVisible) {
                supportActionBar?.show()
                supportActionBar?.title = state.title
                supportActionBar?.subtitle = state.subTitle
                supportActionBar?.setDisplayHomeAsUpEnabled(state.showBackButton)

                val settingsImageView = findViewById<ImageView>(R.id.activity_navigation_host_settings_imageView)
                visibilityToggle(settingsImageView, state.showSettingsButton)

                val connectionStatusImageView = findViewById<ImageView>(R.id.activity_navigation_host_connection_status_imageView)
                visibilityToggle(connectionStatusImageView, state.showConnectionStatus)
            }
            else {
                supportActionBar?.hide()
            }
        }
    }

    private fun setStatusBar(isLight: Boolean) {
        // Light mode adds the light-status-bar flag, which draws dark icons, and makes the bar
        // white.
        if(isLight && !isStatusBarLight) {
            isStatusBarLight = true
            window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            window.statusBarColor = Color.WHITE
        }
        else if(!isLight && isStatusBarLight) {
            // Dark mode restores the theme's primaryDark colour.
            isStatusBarLight = false
            window.statusBarColor = getColor(R.color.colorPrimaryDark)
        }
    }

    private fun checkPermissionsAndLaunch() {
        val permissionList:MutableList<String> = mutableListOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION)

        // ACCESS_BACKGROUND_LOCATION exists only from Android 10 (Q), so it is requested only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }

        // If every permission is already granted, no request is made and
        // onRequestPermissionsResult is not called.
        val permissionsToRequest = permissionList.filter {
            checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
        }

        if(permissionsToRequest.isNotEmpty()) {
            requestPermissions(permissionsToRequest.toTypedArray(), PERMISSION_REQUEST_CODE)
        }
    }

    /**
     * The dialog cannot be dismissed, so Allow is the only way out. A permission for which
     * shouldShowRequestPermissionRationale returns false counts as permanently denied; if none
     * are, the request is simply repeated, otherwise the app's settings page is opened and the
     * process ends, so the app starts fresh once the user returns.
     */
    private fun showPermissionRationale(permissionList: Collection<String>) {
        AlertDialog.Builder(this)
            .setPositiveButton(getString(R.string.allow)) { dialog, which ->
                val deniedPermanentlyList = permissionList.filter { !shouldShowRequestPermissionRationale(it) }

                if(deniedPermanentlyList.isEmpty()) {
                    checkPermissionsAndLaunch()
                }
                else {
                    // Permanently denied permissions can only be granted from the app settings
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", packageName, null)
                    )
                    // The settings screen is requested before finishing so it is launched while
                    // this activity still exists.
                    startActivity(intent)

                    finishAffinity()
                    exitProcess(0)
                }
            }
            .setTitle(getString(R.string.permission_denied))
            .setMessage(getString(R.string.permission_denied_message))
            .setCancelable(false)
            .show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when(requestCode) {
            PERMISSION_REQUEST_CODE -> {
                // grantResults lines up with permissions by index; the denied names go into a
                // mutable set so the background entry can be dropped below.
                val deniedList = permissions.filterIndexed {index, _ ->
                    grantResults[index] != PackageManager.PERMISSION_GRANTED
                }.toMutableSet()

                // A denied background location alone is ignored while foreground location is granted
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    deniedList.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION) &&
                    !deniedList.contains(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    !deniedList.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    deniedList.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                }

                // Example: requesting WRITE, COARSE, FINE and BACKGROUND with only BACKGROUND
                // denied leaves an empty set and no dialog; with FINE also denied, both stay and
                // the dialog is shown.
                if(deniedList.isNotEmpty()) {
                    showPermissionRationale(deniedList)
                }
            }
        }
    }

    /**
     * The server mediator is disconnected when this activity is destroyed, except on
     * configuration changes.
     */
    override fun onDestroy() {
        // isChangingConfigurations is true on a recreation such as rotation, so the mediator stays
        // connected for the new instance.
        if(!isChangingConfigurations) {
            val koin = KoinInjector.koin()

            val aggregateServerMediator = koin.get<AggregateServerMediator>()
            aggregateServerMediator.disconnect()
        }

        super.onDestroy()
    }

    /**
     * Only RESULT_OK resolves a waiting continuation with a result; on cancel or failure the
     * continuation is removed from its map and resumed with an exception.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(resultCode == Activity.RESULT_OK) {
            // Single-URI requests are checked first, so a code present in both maps only reaches
            // this branch.
            if(uriResultMap.containsKey(requestCode)) {
                val continuation = uriResultMap[requestCode]!!

                // takePhoto requests use the stored FileProvider URI whatever the intent carries;
                // createExternalFileUri has no such entry, so data.data is used, and a null there
                // fails the request.
                val resultUri = when {
                    takePhotoUriMap.containsKey(requestCode) -> takePhotoUriMap[requestCode]
                    data != null -> data.data
                    else -> null
                }

                // Entries are cleared before resuming, so if the resumed code runs at once and
                // starts a new request with the same code, that entry is not erased afterwards.
                takePhotoUriMap.remove(requestCode)
                uriResultMap.remove(requestCode)

                if(resultUri != null) {
                    continuation.resume(resultUri)
                }
                else {
                    val exception = Exception("Couldn't create URI")
                    continuation.resumeWithException(exception)
                }
            }
            else if(multiUriResultMap.containsKey(requestCode)) {
                val continuation = multiUriResultMap[requestCode]!!

                // Collected in a list first; toSet below drops a URI that appears in both data and
                // clipData.
                val resultSet: MutableList<Uri> = mutableListOf()

                data?.let { intent ->
                    val uri = intent.data
                    val clipData = intent.clipData

                    // A single picked item arrives in data; several arrive in clipData. Both are
                    // read, and duplicates collapse in the resulting set.
                    uri?.let {
                        resultSet.add(uri)
                    }
                    clipData?.let {
                        for(i in 0 until it.itemCount) {
                            val item = it.getItemAt(i)
                            resultSet.add(item.uri)
                        }
                    }
                }

                if(resultSet.isNotEmpty()) {
                    continuation.resume(resultSet.toSet())
                }
                else {
                    val exception = Exception("No URIs Found")
                    continuation.resumeWithException(exception)
                }
            }
        }
        else {
            // Any non-OK result fails whichever continuation waits on this code; remove returns
            // null for unknown codes, so unrelated results pass through untouched.
            takePhotoUriMap.remove(requestCode)
            uriResultMap.remove(requestCode)?.resumeWithException(Exception("Request cancelled"))
            multiUriResultMap.remove(requestCode)?.resumeWithException(Exception("Request cancelled"))
        }
        // Always forwarded to the base class, which also delivers results to fragments.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Opens the system create-document screen with fileType as MIME type and fileName as suggested
     * title. The continuation is stored before the activity starts, so the result always finds it;
     * the caller gets the chosen document URI or an exception on cancel.
     */
    suspend fun createExternalFileUri(fileName: String, fileType: String, requestCode: Int): Uri {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = fileType
            putExtra(Intent.EXTRA_TITLE, fileName)
        }

        return suspendCoroutine { continuation ->
            uriResultMap[requestCode] = continuation
            startActivityForResult(intent, requestCode)
        }
    }

    /**
     * If no app handles image capture, the call fails at once without adding map entries.
     * getUriForFile throws if tempFile lies outside the provider's configured paths, and that
     * exception reaches the caller before anything is stored.
     */
    suspend fun takePhoto(requestCode: Int, tempFile: File): Uri {
        return suspendCoroutine { continuation ->
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (takePictureIntent.resolveActivity(packageManager) != null) {
                // The camera app writes the photo into tempFile through this URI
                val photoURI: Uri = FileProvider.getUriForFile(
                    this,
                    "com.esri.responder.fileProvider",
                    tempFile
                )
                takePhotoUriMap[requestCode] = photoURI

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                uriResultMap[requestCode] = continuation

                startActivityForResult(takePictureIntent, requestCode)
            } else {
                val exception = Exception("Can't take a photo")
                continuation.resumeWithException(exception)
            }
        }
    }

    /**
     * Single selection, but the result still arrives as a set, usually holding one URI.
     */
    suspend fun selectImage(requestCode: Int): Set<Uri> {
        return suspendCoroutine { continuation ->
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            }

            multiUriResultMap[requestCode] = continuation

            startActivityForResult(intent, requestCode)
        }
    }

    /**
     * With multiple selection allowed, pickers can return several items in clipData;
     * onActivityResult merges them with data into one set.
     */
    suspend fun selectImages(requestCode: Int): Set<Uri> {
        return suspendCoroutine { continuation ->
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }

            multiUriResultMap[requestCode] = continuation

            startActivityForResult(intent, requestCode)
        }
    }
}
