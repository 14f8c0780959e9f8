/*
 * Preference row showing a Member's full name, user name and thumbnail. setMember stores the
 * member and calls notifyChanged so the row rebinds. Each bind cancels the previous thumbnail job
 * before launching a new one in a UI coroutine scope, so a rebind cancels an earlier load.
 */
package com.esri.responder.screen.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.esri.responder.R
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.common.coroutine.createUICoroutineScope
import com.esri.responder.common.util.loadThumbnail
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MemberPreferenceView(context: Context?, attrs: AttributeSet?) : Preference(context, attrs) {

    private var thumbnailJob: Job? = null

    private var member: Member? = null

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        thumbnailJob?.cancel()
        with(holder.itemView) {
            // Before setMember is called, both texts are set to null.
            findViewById<TextView>(R.id.member_preference_view_fullName_textText).text = member?.fullName
            findViewById<TextView>(R.id.member_preference_view_userName_textText).text = member?.userName
        }
        thumbnailJob = createUICoroutineScope().launch {
            // With no member, the coroutine does nothing and the image view keeps its earlier
            // content.
            member?.let {
                holder.itemView.findViewById<ImageView>(R.id.member_preference_view_thumbnail_imageView).loadThumbnail(it)
            }
        }
    }

    fun setMember(member: Member) {
        this.member = member
        notifyChanged()
    }
}
