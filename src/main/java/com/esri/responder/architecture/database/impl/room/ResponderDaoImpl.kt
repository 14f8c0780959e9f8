package com.esri.responder.architecture.database.impl.room

/**
 * Reified T lets the caller's type argument become the Class passed to the constructor, which the
 * JVM would otherwise erase.
 */
inline fun  <reified T>createResponderDaoImpl(db: AppDatabase):ResponderDaoImpl<T> {
    return ResponderDaoImpl(
        db = db,
        type = T::class.java
    )
}
