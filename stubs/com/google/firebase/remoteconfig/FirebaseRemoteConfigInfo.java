/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfigInfo, which no registry here serves.
 */
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {

    FirebaseRemoteConfigSettings getConfigSettings();
}
