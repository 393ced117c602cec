/*
 * Shares one static SoundPool among all callers. initialize must run first to create the pool and
 * id map. loadSound then maps each caller key to a pooled sound, and play starts it at full volume
 * without looping.
 */
package com.evlelor.pinkpiano.xylophone;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Vector;

public class SoundPlayer {

    private static SoundPool soundPool;
    private static HashMap<Integer, Integer> soundIds;
    private static Context context;
    private static Vector<Integer> loadedKeys = new Vector<Integer>();
    private static Vector<Integer> streamIds = new Vector<Integer>();


    public static void loadSound(int key, int resId) {
        loadedKeys.add(key);
        soundIds.put(key, soundPool.load(context, resId, 1));
    }


    public static void initialize(Context context) {
        SoundPlayer.context = context;
        soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap<Integer, Integer>();
    }

    public static void play(int key) {
        // Keys never passed to loadSound are ignored rather than played.
        if (loadedKeys.contains(key)) {
            streamIds.add(soundPool.play(soundIds.get(key), 1, 1, 1, 0, 1f));
        }
    }

}
