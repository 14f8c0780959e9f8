/*
 * Registers Koin singleton bindings that map the app's database, file-storage and network
 * interfaces to concrete implementations built from the Android context. Constructor arguments
 * come from get(), which Koin resolves by parameter type against the other bindings here. The two
 * MissionServerMediator bindings and the two AggregateServerMediator bindings share a type, so the
 * string qualifiers tell them apart.
 */
package com.esri.responder.architecture.dependencyInjection

import com.esri.responder.architecture.database.FileRepo
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.architecture.database.impl.FileRepository
import com.esri.responder.architecture.database.impl.room.ResponderRoomDatabaseImpl
import com.esri.responder.architecture.database.impl.room.ResponderSessionInfoRepositoryImpl
import com.esri.responder.architecture.network.arcgis.PortalNetwork
import com.esri.responder.architecture.network.arcgis.impl.PortalNetworkImpl
import com.esri.responder.architecture.network.backgroundService.ResponderServiceReceiver
import com.esri.responder.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.architecture.network.missionServer.impl.AggregateServer
import com.esri.responder.architecture.network.missionServer.impl.BackgroundAggregateServer
import com.esri.responder.architecture.network.missionServer.impl.MissionServer
import com.esri.responder.architecture.network.missionServer.impl.P2PServer
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.architecture.network.responderNetwork.impl.ResponderFileTransferImpl
import com.esri.responder.architecture.network.responderNetwork.impl.ResponderNetworkImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

val databaseModule = module {
    single<ResponderDatabaseMediator> { ResponderRoomDatabaseImpl(androidContext()) }
    single<ResponderSessionInfoRepository> { ResponderSessionInfoRepositoryImpl(androidContext()) }
    // getExternalFilesDir returns null when external storage is unavailable, and then
    // FileRepository receives an empty path instead of failing at injection time.
    single<FileRepo> { FileRepository(androidContext().getExternalFilesDir(null)?.absolutePath ?: "") }
}

val networkModule = module {

    single<ResponderNetworkMediator> { ResponderNetworkImpl() }

    single<ResponderFileTransferMediator> { ResponderFileTransferImpl(get(), get()) }

    single<PortalNetwork> { PortalNetworkImpl(get(), get()) }

    // The qualifier string must exactly match the named("MissionServer") lookup below, or
    // resolving the NonBackground aggregate server fails.
    single<MissionServerMediator>(named("MissionServer")) { MissionServer(get(), get(), get(), get()) }

    // Registered under the same interface, so it is reachable only through the "IpServer"
    // qualifier.
    single<MissionServerMediator>(named("IpServer")) { P2PServer(get(), get()) }

    single<ResponderServiceReceiver> { ResponderServiceReceiver() }

    // This unqualified binding is what a plain get<AggregateServerMediator>() returns.
    single<AggregateServerMediator> { BackgroundAggregateServer(get()) }

    // Requests each mission server by qualifier, since both are registered with names and an
    // unqualified get() for MissionServerMediator would find no definition.
    single<AggregateServerMediator>(named("NonBackground")) { AggregateServer(get(), get(named("MissionServer")), get(named("IpServer"))) }

}
