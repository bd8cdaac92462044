// Stand-in for Firebase Installations' token result (com.google.firebase:firebase-installations), not served.
package com.google.firebase.installations

/** Only named as a task's result type; nothing here reads a token. */
abstract class InstallationTokenResult
