package com.esri.responder.architecture.database.entity.common

data class ColorRGBA(val red: Int, val green: Int, val blue: Int, val alpha: Int) {

    /**
     * Packs as 0xAARRGGBB; each channel must be 0..255 or its bits spill into the next. Example:
     * alpha 255, red 0x21, green 0x96, blue 0xF3 gives 0xFF2196F3.
     */
    fun toColorInt(): Int = alpha shl 24 or (red shl 16) or (green shl 8) or blue

    companion object {
        fun fromColorInt(color: Int): ColorRGBA {
            // toHexString drops leading zeros, so the string length tells how many alpha digits
            // survive.
            val hexColorString = Integer.toHexString(color)
            return when (hexColorString.length) {
                // A 7-digit string means alpha is below 0x10, so its single leading digit is the
                // whole alpha value.
                7 -> {
                    // Color Int has 1 digit for alpha
                    val alpha = hexColorString.substring(0, 1).toInt(16)
                    val red = hexColorString.substring(1, 3).toInt(16)
                    val green = hexColorString.substring(3, 5).toInt(16)
                    val blue = hexColorString.substring(5, 7).toInt(16)
                    ColorRGBA(red, green, blue, alpha)
                }
                // Six digits means alpha is zero, so it is set to 0 and not read.
                6 -> {
                    // Color Int has no digits for alpha (example #2196F3)
                    val red = hexColorString.substring(0, 2).toInt(16)
                    val green = hexColorString.substring(2, 4).toInt(16)
                    val blue = hexColorString.substring(4, 6).toInt(16)
                    ColorRGBA(red, green, blue, 0)
                }
                // Negative ints print as 8 digits, so any alpha of 0x80 or more lands here.
                8 -> {
                    // Color Int has 2 digit for alpha (example #FF2196F3)
                    val alpha = hexColorString.substring(0, 2).toInt(16)
                    val red = hexColorString.substring(2, 4).toInt(16)
                    val green = hexColorString.substring(4, 6).toInt(16)
                    val blue = hexColorString.substring(6, 8).toInt(16)
                    ColorRGBA(red, green, blue, alpha)
                }
                // Does not cover full range. Will return alpha=0, red=0, green=0, blue=0.
                else -> ColorRGBA(0, 0, 0, 0)
            }
        }
    }
}
