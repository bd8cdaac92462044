// Stand-in for Firebase's Kotlin entry object (com.google.firebase:firebase-common-ktx), not served.
package com.google.firebase.ktx

/** Receiver of the services' Kotlin extensions, e.g. Firebase.remoteConfig. */
object Firebase
