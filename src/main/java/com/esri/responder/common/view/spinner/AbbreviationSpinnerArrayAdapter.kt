/*
 * Spinner adapter whose closed view shows the abbreviation at the selected index instead of the
 * item's own text. Drop-down rows are not overridden, so ArrayAdapter draws them from the full
 * objects.
 */
package com.esri.responder.common.view.spinner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class AbbreviationSpinnerArrayAdapter<T>(
    context: Context,
    resource: Int,
    objects: Array<T>,
    private val abbreviations: Array<String>
) : ArrayAdapter<T>(context, resource, objects) {

    private var inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val resourceLayout = resource

    /**
     * The abbreviations array must be at least as long as objects, or a position past its end
     * throws.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val abbreviation = abbreviations[position]

        // The layout must inflate to a TextView, and so must any recycled view, or the cast fails.
        val view: View = convertView ?: inflater.inflate(resourceLayout, parent, false)
        (view as TextView).text = abbreviation

        return view
    }
}
