/*
 * Reads Firebase Remote Config in two ways. getPriorityList turns a comma-separated provider list
 * into numeric ids for the ad helpers. fetchRemoteConfig wraps a fetch-and-activate in an
 * Observable that only completes or errors. Defaults from an XML resource are installed before
 * each fetch, so reads return those values until fetched ones are activated.
 */
package com.gun0912.library.util;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.gun0912.library.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class RemoteConfigHelper {

    /**
     * Example: "tnk,facebook,admob" yields [3, 1, 2]. StringTokenizer skips empty tokens, so
     * "facebook,,admob" yields [1, 2], and an empty value yields an empty array. Tokens are not
     * trimmed.
     */
    public static Integer[] getPriorityList(String key) {
        String priorityInfo = FirebaseRemoteConfig.getInstance().getString(key);

        StringTokenizer tokens = new StringTokenizer(priorityInfo, ",");
        ArrayList<Integer> priorityList = new ArrayList<>();

        while (tokens.hasMoreTokens()) {
            priorityList.add(toProviderId(tokens.nextToken()));
        }
        return priorityList.toArray(new Integer[priorityList.size()]);
    }

    /**
     * Any unrecognised name, including "admob" with surrounding spaces, maps to 2, the same id as
     * "admob".
     */
    private static int toProviderId(String key) {
        switch (key) {
            case "facebook":
                return 1;
            case "tnk":
                return 3;
            case "admob":
            default:
                return 2;
        }
    }


    /**
     * 인터넷으로 부터 서버정보를 읽어들이고 관련 구성(Switch와 라이브러리 포함등)에 대해 설정한다.
     */
    public static Observable<Void> fetchRemoteConfig(int remoteConfigResId, long cacheExpiration) {

        // The fetch starts only when the Observable is subscribed, and it runs once per
        // subscription.
        return Observable.create(emitter -> {
            doFetch(remoteConfigResId, cacheExpiration, emitter);
        });
    }

    private static void doFetch(int remoteConfigResId, long cacheExpiration, ObservableEmitter emitter) throws Exception {

        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(BaseApplication.isDebug).build();
        firebaseRemoteConfig.setConfigSettings(settings);
        firebaseRemoteConfig.setDefaults(remoteConfigResId);

        // Reads back the mode just set; when it is on, cache expiration becomes 0 so cached values
        // are never reused.
        if (firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            Logger.logDebug("developer mode");
            cacheExpiration = 0;
        }

        Task<Void> fetchTask = firebaseRemoteConfig.fetch(cacheExpiration);

        fetchTask.addOnCompleteListener(
                (task) -> {
                    handleFetchResult(firebaseRemoteConfig, emitter, task);
                }
        );
    }

    private static void handleFetchResult(FirebaseRemoteConfig firebaseRemoteConfig, ObservableEmitter emitter, Task<Void> task) {
        // A throttled fetch, matched by its exact class name, is treated like success: previously
        // fetched values are activated and the stream completes. Any other failure is passed on as
        // the error.
        if (!task.isSuccessful() && !FirebaseRemoteConfigFetchThrottledException.class.getName().equals(task.getException().getClass().getName())) {
            emitter.onError(task.getException());
        } else {
            firebaseRemoteConfig.activateFetched();
            emitter.onComplete();
        }
    }

}
