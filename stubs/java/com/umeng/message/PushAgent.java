// Stand-in for the Umeng push agent: registers this device under a token made here and keeps its aliases; it
// delivers no push by itself.
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    private final String deviceToken = UUID.randomUUID().toString();
    /** Aliases by alias type. */
    private final Map<String, Set<String>> aliases = new HashMap<>();
    private int notificationPlaySound;
    private int notificationPlayLights;
    private int notificationPlayVibrate;
    private UmengNotificationClickHandler notificationClickHandler;
    private Class<? extends UmengMessageService> pushIntentServiceClass;

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void register(IUmengRegisterCallback callback) {
        // Answers at once, on the calling thread, with a token made per process; the library's
        // agent registers with Umeng's server and calls back later with the token it is given.
        callback.onSuccess(deviceToken);
    }

    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }

    public void setNotificationPlayLights(int mode) {
        notificationPlayLights = mode;
    }

    public void setNotificationPlayVibrate(int mode) {
        notificationPlayVibrate = mode;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        aliasesOf(type).add(alias);
        callback.onMessage(true, alias);
    }

    /** Replaces every alias of the type with this one. */
    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        aliasesOf(type).clear();
        addAlias(alias, type, callback);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(aliasesOf(type).remove(alias), alias);
    }

    private Set<String> aliasesOf(String type) {
        Set<String> set = aliases.get(type);
        if (set == null) {
            set = new HashSet<>();
            aliases.put(type, set);
        }
        return set;
    }
}
