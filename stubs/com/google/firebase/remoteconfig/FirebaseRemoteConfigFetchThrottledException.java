// Stand-in for Firebase Remote Config (not served here): the failure of a fetch asked for too often.
package com.google.firebase.remoteconfig;

/**
 * Extends Exception directly and carries no throttle end time, unlike the library's class.
 */
public class FirebaseRemoteConfigFetchThrottledException extends Exception {
}
