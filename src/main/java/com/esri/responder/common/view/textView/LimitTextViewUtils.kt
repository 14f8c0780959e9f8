/*
 * Caps an EditText at characterLimit characters and keeps a companion TextView showing
 * "count/limit". The counter is light gray until characterColorShiftLimit or fewer characters
 * remain, and from there its color blends toward a final color. On every text change the counter
 * text and color update first, and then the optional callback receives the new text.
 */
package com.esri.responder.common.view.textView

import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import kotlin.math.max

fun EditText.addLimitTextChangeListener(
    limitTextView: TextView,
    characterLimit: Int,
    characterColorShiftLimit: Int,
    onTextChanged: ((String) -> Unit)? = null
) {

    // Assigning a new array replaces any input filters the field already had.
    filters = arrayOf(InputFilter.LengthFilter(characterLimit))

    addTextChangedListener(object : TextWatcher {

        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        private fun interpolate(
            currentLimitCharacters: Int,
            characterShiftLimit: Int,
            targetPercentage: Int,
            initialPercentage: Int
        ): Int {
            // Linear blend that returns targetPercentage at 0 and initialPercentage once
            // currentLimitCharacters reaches characterShiftLimit, so each channel moves from the
            // first color to the second as the text nears its cap.
            return targetPercentage + ((initialPercentage - targetPercentage).toFloat() * (currentLimitCharacters.toFloat() / characterShiftLimit)).toInt()
        }

        override fun onTextChanged(seq: CharSequence?, start: Int, before: Int, count: Int) {
            val charOrEmpty = seq ?: ""

            val limitStr = "${charOrEmpty.length}/${characterLimit}"

            limitTextView.text = limitStr

            var color = Color.LTGRAY

            val charsLeft = max(0, characterLimit - charOrEmpty.length)

            if (charsLeft <= characterColorShiftLimit) {
                // This is how far the text has gone past the threshold. For example, with a limit
                // of 100 and a shift limit of 50, 80 characters leave 20, which gives 30. Red is
                // then 59 + (194 * 0.6).toInt() = 175.
                val currentLimitCharacters = characterColorShiftLimit - charsLeft
                val transparency = 255
                val red = interpolate(
                    currentLimitCharacters,
                    characterColorShiftLimit,
                    59,
                    253
                )
                val green =
                    interpolate(
                        currentLimitCharacters,
                        characterColorShiftLimit,
                        116,
                        25
                    )
                val blue = interpolate(
                    currentLimitCharacters,
                    characterColorShiftLimit,
                    251,
                    29
                )

                color = Color.argb(transparency, red, green, blue)
            }

            limitTextView.setTextColor(color)

            onTextChanged?.invoke(seq.toString())
        }
    })
}
