/*
 * Builds a Member entity from a portal user's full name and username, taking the first and last
 * names from pieces of the full name.
 */
package com.esri.responder.architecture.network.arcgis

import com.esri.responder.architecture.database.entity.mission.Member

// Moved out of PortalTransformer.kt: the portal group user list (MemberSet) turns its users into
// members with it too.

fun toMember(fullName: String, username: String): Member {
    // The name is split on any run of whitespace. The first part is the first name and the last
    // part the last name, and middle parts are dropped. For example, "Ann  Marie Lee" gives Ann
    // and Lee. A one-word name gives the same word for both.
    return fullName.replace("\\s+".toRegex(), "----------").split("----------").let {
        // The full name is stored unchanged next to the split parts. An empty full name gives
        // empty first and last names. Leading whitespace gives an empty first name, so " Lee"
        // yields "" and Lee.
        Member(
            userName = username,
            firstName = it.firstOrNull() ?: "*Error*",
            lastName = it.lastOrNull() ?: "*Error*",
            fullName = fullName
        )
    }
}
