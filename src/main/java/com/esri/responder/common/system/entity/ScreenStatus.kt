package com.esri.responder.common.system.entity

/**
 * Whether the device screen is on, as reported by the screen on/off broadcasts.
 */
enum class ScreenStatus {
    SCREEN_ON,
    SCREEN_OFF
}
