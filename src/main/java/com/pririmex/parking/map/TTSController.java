/*
 * Singleton that speaks navigation prompts with the platform TextToSpeech engine. init creates the
 * engine, and onInit marks it ready and switches to Chinese. startSpeaking turns output on, and
 * onGetNavigationText speaks a prompt only while both flags are set. Nothing is heard until
 * getInstance, init and startSpeaking have all been called and the engine reports success.
 */
package com.pririmex.parking.map;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;

import java.util.Locale;

/**
 * 导航语音管理类：用系统TextToSpeech播报导航文字
 */
public class TTSController implements AMapNaviListener, TextToSpeech.OnInitListener {
    private static TTSController ttsManager;
    private Context mContext;
    private TextToSpeech mTextToSpeech;
    private boolean isReady = false;
    private boolean isSpeaking = false;

    private TTSController(Context context) {
        // Only the application context is kept, so the long-lived singleton never holds on to an
        // Activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized TTSController getInstance(Context context) {
        if (ttsManager == null) {
            ttsManager = new TTSController(context);
        }
        return ttsManager;
    }

    public void init() {
        if (mTextToSpeech == null) {
            // Repeated init calls reuse the first engine instead of creating another.
            mTextToSpeech = new TextToSpeech(mContext, this);
        }
    }

    public void startSpeaking() {
        isSpeaking = true;
    }

    @Override
    public void onInit(int status) {
        // Engine startup is asynchronous, so prompts that arrive before this callback, or after a
        // failed start, are dropped rather than queued.
        isReady = status == TextToSpeech.SUCCESS;
        if (isReady) {
            mTextToSpeech.setLanguage(Locale.CHINA);
        }
    }

    /**
     * 导航播报文字
     */
    @Override
    public void onGetNavigationText(int type, String text) {
        if (isReady && isSpeaking) {
            // QUEUE_ADD appends the prompt after any that are still playing instead of cutting
            // them off.
            mTextToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null);
        }
    }
}
