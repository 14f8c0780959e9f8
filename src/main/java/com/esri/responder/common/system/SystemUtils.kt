package com.esri.responder.common.system

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.system.tool.ConnectivityStatusTool
import com.esri.responder.common.system.tool.LocationTool
import com.esri.responder.common.system.tool.ScreenStatusTool
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import java.time.Instant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent

/**
 * App-wide system services: the shared Gson, the app's foreground state, and the tools that follow
 * connectivity, the screen and the device location.
 */
object SystemUtils {

    /**
     * Serialises the entities handed between processes, stored in the database and put into
     * screen arguments: instants as ISO-8601 text and addresses by their IP text, as reflection
     * can't rebuild either.
     */
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Instant::class.java, nullSafe(Instant::toString, Instant::parse))
        .registerTypeHierarchyAdapter(
            InetAddress::class.java,
            nullSafe(InetAddress::getHostAddress, InetAddress::getByName)
        )
        .create()

    private fun <T> nullSafe(write: (T) -> String, read: (String) -> T): TypeAdapter<T> =
        object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) {
                if (value == null) out.nullValue() else out.value(write(value))
            }

            override fun read(input: JsonReader): T? =
                if (input.peek() == JsonToken.NULL) input.nextNull().let { null }
                else read(input.nextString())
        }

    private val appInUse = MutableStateFlow(false)

    /**
     * True while any activity of the app is started; fed by [lifecycleObserver].
     */
    val appUseState: StateFlow<Boolean> = appInUse

    /**
     * To be added to the process lifecycle (ProcessLifecycleOwner).
     */
    val lifecycleObserver: LifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> appInUse.value = true
            Lifecycle.Event.ON_STOP -> appInUse.value = false
            else -> {}
        }
    }

    /** The application, which the app registers in Koin in every process. */
    private val context: Context
        get() = KoinJavaComponent.get(Application::class.java)

    val connectivityTool: ConnectivityStatusTool by lazy { ConnectivityStatusTool(context) }

    val screenStatusTool: ScreenStatusTool by lazy { ScreenStatusTool(context) }

    @get:JvmName("locationTool")
    val locationTool: LocationTool by lazy { LocationTool(context) }

    fun getLocationTool(): LocationTool = locationTool

    /**
     * Whether the server at [url] answers; an HTTP error status still counts as an answer, a
     * server error (5xx) doesn't.
     */
    suspend fun hasUrlConnection(url: String): Boolean = withContext(CoroutineDispatchers.NETWORK) {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                connection.responseCode in 100..499
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Whether locations may be read while the app is in the background; before Android 10 the
     * location permission alone allows it.
     */
    fun isBackgroundLocationGranted(context: Context): Boolean {
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        } else {
            Manifest.permission.ACCESS_FINE_LOCATION
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
