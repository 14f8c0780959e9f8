/*
 * Turns instants, byte counts, percentages, coordinates and geomessage types into display or
 * file-name strings through stateless functions on one object. formatDate picks a formatter by
 * DateFormatType: localized styles in the system zone for list and detail screens, Android
 * DateUtils for chat items, fixed patterns in UTC for file and query stamps, and SimpleDateFormat
 * for log names. The Instant.format extension only forwards to formatDate. Localized labels are
 * read through getString and the injected context.
 */
package com.esri.responder.common.util

import android.text.format.DateUtils
import com.esri.responder.R
import com.esri.responder.architecture.database.entity.common.Location
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.dependencyInjection.context
import com.esri.responder.architecture.dependencyInjection.getString
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.pow

object StringUtils {

    /**
     * Only the four pattern-based branches read type.formatString. The when is exhaustive over the
     * enum, so each new constant needs a branch here.
     */
    fun formatDate(instant: Instant, type: DateFormatType): String {
        return when (type) {
            DateFormatType.MISSION_LIST -> {
                DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                    .withLocale(Locale.getDefault())
                    .withZone(ZoneId.systemDefault())
                    .format(instant)
            }
            DateFormatType.TASK_LIST -> {
                DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT, FormatStyle.SHORT)
                    .withLocale(Locale.getDefault())
                    .withZone(ZoneId.systemDefault())
                    .format(instant)
            }
            // These types render as a long localized date, a spaced bullet, then a short localized
            // time.
            DateFormatType.MISSION_OVERVIEW,
            DateFormatType.OFFLINE_MAP_ITEM,
            DateFormatType.MATERIAL_ITEM,
            DateFormatType.MEMBER_DETAILS,
            DateFormatType.DRAWING_DETAILS -> {
                StringBuilder().apply {
                    append(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(Locale.getDefault()).withZone(ZoneId.systemDefault()).format(instant))
                    append("  •  ")
                    append(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(Locale.getDefault()).withZone(ZoneId.systemDefault()).format(instant))
                }.toString()
            }
            DateFormatType.CHAT_THREAD_ITEM -> {
                StringBuilder().apply {
                    // Android DateUtils formats this from the injected context, so the enum's
                    // pattern is not used.
                    append(DateUtils.formatDateTime(context, instant.toEpochMilli(), DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR))
                    append(" ")
                    append(DateUtils.formatDateTime(context, instant.toEpochMilli(), DateUtils.FORMAT_SHOW_TIME))
                }.toString()
            }
            DateFormatType.DOWNLOAD_MEDIATOR,
            DateFormatType.IMAGE_FILE_DATE_TIMESTAMP,
            DateFormatType.ARCGIS_QUERY_TIMESTAMP -> {
                // These stamps use UTC rather than the device zone, so an instant gives the same
                // text on every device.
                val formatter = DateTimeFormatter.ofPattern(type.formatString).withZone(ZoneId.ofOffset("UTC", ZoneOffset.UTC))
                formatter.format(instant)
            }
            DateFormatType.LOG_FILE -> {
                // SimpleDateFormat uses the default time zone here, unlike the UTC branch above.
                val formatter = SimpleDateFormat(type.formatString, Locale.getDefault())
                formatter.format(instant.toEpochMilli())
            }
        }
    }

    enum class DateFormatType(val formatString: String) {
        MISSION_LIST("MMMM dd, yyyy"),
        TASK_LIST("MM/dd/yyyy h:mm a"),
        DRAWING_DETAILS("MMMM dd, yyyy h:mm:ss a"),
        MISSION_OVERVIEW("MMMM dd, yyyy  •  h:mm a"),
        OFFLINE_MAP_ITEM("MMMM dd, yyyy  •  h:mm a"),
        MATERIAL_ITEM("MMMM dd, yyyy  •  h:mm a"),
        MEMBER_DETAILS("MMMM dd, yyyy  •  h:mm:ss a"),

        // Functional Format Strings
        DOWNLOAD_MEDIATOR("yyyy-MM-dd_hh-mm-ss_z"),
        CHAT_THREAD_ITEM("MMM d hh:mm a"),
        IMAGE_FILE_DATE_TIMESTAMP("yyyyMMdd_HHmmss"),
        ARCGIS_QUERY_TIMESTAMP("yyyy-MM-dd HH:mm:ss"),
        LOG_FILE("h∶mma_MMM•dd•yyyy")
    }

    /**
     * This is a member extension, so callers need StringUtils in scope.
     */
    fun Instant.format(type: DateFormatType): String {
        return formatDate(this, type)
    }

    /**
     * Units are powers of 1000. Values below 1000, including negatives, print as whole bytes.
     * Otherwise exp is the floor of log base 1000 and indexes the prefixes one-based: 1500 gives
     * exp 1, prefix k, and "1.5 kB".
     */
    fun formatByteCount(bytes: Long): String {
        val unit = 1000

        if (bytes < unit) return "$bytes B"

        val exp = (ln(bytes.toDouble()) / ln(unit.toDouble())).toInt()
        val pre = "kMGTPE"[exp - 1]
        return String.format("%.1f %sB", bytes / unit.toDouble().pow(exp), pre)
    }

    fun formatPercentage(value: Int): String {
        // The percent formatter multiplies by 100, so 45 is first divided to 0.45 and prints as
        // 45%.
        return NumberFormat.getPercentInstance().format(value.toFloat()/ 100)
    }

    fun formatLocation(location: Location): String {
        // This allows up to six fraction digits with trailing zeros dropped. CEILING on the
        // absolute value rounds the magnitude up, so 12.3456781 becomes 12.345679.
        val df = DecimalFormat("###.######")
        df.roundingMode = RoundingMode.CEILING

        // The sign picks the hemisphere label and the number prints unsigned. Zero counts as north
        // or east.
        val latLabel = getString(if (location.latitude < 0) R.string.bearing_south else R.string.bearing_north)
        val lonLabel = getString(if (location.longitude < 0) R.string.bearing_west else R.string.bearing_east)

        return "${df.format(abs(location.latitude))}$latLabel, " +
                "${df.format(abs(location.longitude))}$lonLabel"
    }

    fun Message.GeomessageType.getTypeText(): String {
        return getString(
            when (this) {
                Message.GeomessageType.POINT -> R.string.drawing_point
                Message.GeomessageType.LINE -> R.string.drawing_line
                Message.GeomessageType.FREE_HAND -> R.string.drawing_freehand
                // Circle, polygon and rectangle share the polygon label.
                Message.GeomessageType.CIRCLE,
                Message.GeomessageType.POLYGON,
                Message.GeomessageType.RECTANGLE -> R.string.drawing_polygon
                Message.GeomessageType.UNKNOWN -> R.string.unknown
            }
        )
    }
}
