package com.esri.responder.architecture.network.responderNetwork.impl

import com.esri.responder.architecture.database.entity.mission.Member
import java.time.Instant
import java.time.temporal.ChronoUnit

internal class MemberThumbnailExpiry(private val owner: MemberThumbnailDownloaderFactory): (Member) -> Instant {
    override fun invoke(item: Member): Instant {

        // A thumbnail expires one day after its stored timestamp: the cache takes a file stored
        // before the time returned here as out of date, so that time is one day ago.
        return owner.impl.let { impl ->

            return@invoke impl.fileRepo.getFileInfo(
                item.userName,
                impl.memberType,
                listOf(impl.thumbnailSubType)
            )?.let {

                // With no stored file or no timestamp, the expiry is set 30 seconds in the past so
                // it counts as already expired.
                it.timeStamp?.let {
                    // Items will expire after 24 hours
                    Instant.now().minus(1, ChronoUnit.DAYS)

                } ?: run {
                    // Immediate Expiry
                    Instant.now().minus(30, ChronoUnit.SECONDS)
                }

            } ?: run {
                // Immediate Expiry
                Instant.now().minus(30, ChronoUnit.SECONDS)
            }
        }
    }
}
