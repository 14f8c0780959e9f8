/*
 * Inflates textview_item_layout for each row without attaching it, since RecyclerView attaches the
 * row itself. Each row's item_textView is set to the string at that position.
 */
package com.esri.responder.common.view.recyclerView

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.R

/**
 * Shows each string in a plain text row.
 */
class TextViewAdapter(private val strings: List<String>) :
    RecyclerView.Adapter<TextViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.textview_item_layout, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(strings[position])
    }

    override fun getItemCount(): Int = strings.size

    class ViewHolder(view: View) : BaseViewHolder<String>(view) {
        override fun bind(item: String) {
            // findViewById runs on every bind. If the layout lacks a TextView with this id,
            // setting the text fails with a null pointer.
            itemView.findViewById<TextView>(R.id.item_textView).text = item
        }
    }
}
