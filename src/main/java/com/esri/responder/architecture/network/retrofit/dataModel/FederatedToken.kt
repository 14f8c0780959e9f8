package com.esri.responder.architecture.network.retrofit.dataModel

/** The portal's generateToken answer: a token for a federated server. */
data class FederatedToken(val token: String, val expires: Long)
