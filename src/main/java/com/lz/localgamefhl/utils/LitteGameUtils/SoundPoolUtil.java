/*
 * Plays the game's short sound effects through one shared SoundPool. The four public play methods
 * each name one of three raw clips and hand it to play, which checks the sound switch, builds the
 * pool and loads every clip when needed, then plays the matching sound id. play and release are
 * both synchronized on the singleton, so a release cannot run in the middle of a play.
 */
package com.lz.localgamefhl.utils.LitteGameUtils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;

/**
 * 游戏音效
 * Sounds play only while the sound-effect switch (yinxiao_status) is on. The pool is built on the
 * first play and built again after release.
 */
public class SoundPoolUtil {

    private static SoundPoolUtil mInstance;
    private SoundPool mSoundPool;
    /**
     * These are sound ids returned by SoundPool.load, valid only for the pool that loaded them;
     * they are loaded again each time the pool is rebuilt.
     */
    private int mIntSoundClick;
    private int mIntSoundRight;
    private int mIntSoundWrong;

    private SoundPoolUtil() {
    }

    public static synchronized SoundPoolUtil getInstance() {
        if (mInstance == null) {
            mInstance = new SoundPoolUtil();
        }
        return mInstance;
    }

    /**
     * 选中宫格
     */
    public void playSelGrid(Context context) {
        play(context, R.raw.click);
    }

    /**
     * 填入文字
     */
    public void playFillChar(Context context) {
        play(context, R.raw.click);
    }

    /**
     * 填写正确
     */
    public void playFillOk(Context context) {
        play(context, R.raw.right);
    }

    /**
     * 填写错误
     */
    public void playFillError(Context context) {
        play(context, R.raw.wrong);
    }

    /**
     * After this the stored sound ids point at the freed pool; the next play builds a new pool and
     * replaces them.
     */
    public synchronized void release() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    /**
     * A null context or a switched-off setting returns before the pool is built, so no pool exists
     * until a sound is actually allowed to play.
     */
    private synchronized void play(Context context, int rawId) {
        if (context == null) {
            return;
        }
        if (!SharedPreferencesUtil.getInstance(context).getYinXiaoStatus()) {
            return;
        }
        if (mSoundPool == null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            // At most four streams play at the same time.
            mSoundPool = new SoundPool.Builder()
                    .setMaxStreams(4)
                    .setAudioAttributes(audioAttributes)
                    .build();
            // All three clips are loaded together, whatever rawId asked for, so later plays of any
            // clip find an id from this pool.
            Context appContext = context.getApplicationContext();
            mIntSoundClick = mSoundPool.load(appContext, R.raw.click, 1);
            mIntSoundRight = mSoundPool.load(appContext, R.raw.right, 1);
            mIntSoundWrong = mSoundPool.load(appContext, R.raw.wrong, 1);
        }
        int soundId;
        // Any rawId other than right or wrong plays the click sound. The play call uses volume 1
        // on both channels, priority 1, no loop and normal rate.
        if (rawId == R.raw.right) {
            soundId = mIntSoundRight;
        } else if (rawId == R.raw.wrong) {
            soundId = mIntSoundWrong;
        } else {
            soundId = mIntSoundClick;
        }
        // A sound still loading right after the pool is built is skipped by SoundPool.
        mSoundPool.play(soundId, 1, 1, 1, 0, 1);
    }
}
