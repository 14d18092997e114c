// Stand-in for Firebase Remote Config (not served here): the state of the Remote Config instance.
package com.google.firebase.remoteconfig;

/**
 * Gives only the settings; the library's info also gives the last fetch time and status.
 */
public interface FirebaseRemoteConfigInfo {
    FirebaseRemoteConfigSettings getConfigSettings();
}
