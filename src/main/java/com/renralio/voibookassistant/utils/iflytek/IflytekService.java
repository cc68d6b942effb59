/*
 * Wraps the iFlytek cloud speech engines behind one singleton: a recognizer for dictation, a
 * synthesizer that reads captions aloud, and an evaluator. init must run first to create the three
 * engines; if an engine's init reports a nonzero code, it is destroyed and its field is left null.
 * Dictation results go from recognizerListener through mergeResult, which keeps the corrected
 * partial text in mIatResults and unFinishedContent, and on to SocketIoService.emitSendMsg.
 * Stopping, or an error in a record session, sends that accumulated text as the final message.
 * Starting and stopping listening also switches Bluetooth SCO microphone routing, and hot words
 * can be fetched from the server into the recognizer's lexicon.
 */
package com.renralio.voibookassistant.utils.iflytek;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.renralio.voibookassistant.entity.HotLexiconEntity;
import com.renralio.voibookassistant.record.record.RecordActivity;
import com.renralio.voibookassistant.utils.AppManager;
import com.renralio.voibookassistant.utils.SharedPreferencesUtils;
import com.renralio.voibookassistant.utils.StringUtils;
import com.renralio.voibookassistant.utils.https.entity.BaseEntity;
import com.renralio.voibookassistant.utils.https.httputils.BaseObserver;
import com.renralio.voibookassistant.utils.https.httputils.HttpsRequestUtils;
import com.renralio.voibookassistant.utils.https.urlconstructor.HttpsUrlConstructor;
import com.renralio.voibookassistant.utils.rxbus.BusEventEntity;
import com.renralio.voibookassistant.utils.rxbus.RxBus;
import com.renralio.voibookassistant.utils.socket.SocketIoService;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IflytekService {
    /**
     * Created eagerly when the class loads, so getInstance never returns null, but the engines
     * stay null until init runs.
     */
    private static IflytekService service = new IflytekService();
    private Context appContext;

    private SpeechRecognizer recognizer;
    private SpeechSynthesizer synthesizer;
    private SpeechEvaluator evaluator;

    /**
     * Partial results keyed by "sn", in arrival order. mergeResult rebuilds unFinishedContent from
     * them.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    /**
     * Text merged from every partial result of the current dictation session. It is reset by
     * startListening and sent as the final message by stopListening and by
     * recognizerListener.onError.
     */
    private String unFinishedContent = "";

    /**
     * Left null until the first pause; resumeSpeaking compares it with Boolean.TRUE so that null
     * counts as not paused.
     */
    private Boolean speakPaused;

    /**
     * Gate for doUpdateHotLexicon: while false, no lexicon request is made.
     */
    public static boolean IS_HOT_WORD = false;

    /**
     * End-of-speech silence value passed to vad_eos, in the same unit as vad_bos, where 10000 is
     * commented as 10 seconds.
     */
    private static final String NORMAL_SPEAK_SECONDS = "2600";

    // 语音识别监听器
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Each partial result is merged first, so the whole corrected text so far is sent, not
            // just the new fragment; isLast marks the final piece.
            SocketIoService.emitSendMsg(mergeResult(results), isLast, false);
        }

        @Override
        public void onError(SpeechError error) {
            // Acts only while a RecordActivity is in front and recordType is 2. It then flushes
            // the text gathered so far as final, ends the record, and posts a bus event so
            // listeners can react.
            if (AppManager.getAppManager().currentActivity() != null
                    && AppManager.getAppManager().currentActivity() instanceof RecordActivity
                    && SocketIoService.recordType == 2) {
                SocketIoService.emitSendMsg(unFinishedContent, true, false);
                SocketIoService.emitEndRecord();
                RxBus.getDefault().post(new BusEventEntity(777777, null));
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    // 语音播报监听器
    private SynthesizerListener synthesizerListener = new SynthesizerListener() {
        private int bufferProgress;
        private int speakProgress;

        @Override
        public void onSpeakBegin() {
            // Progress values are reset at the start of each utterance so values from the previous
            // utterance do not carry over.
            this.bufferProgress = 0;
            this.speakProgress = 0;
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onBufferProgress(int progress, int beginPos, int endPos,
                                     String info) {
            this.bufferProgress = progress;
        }

        @Override
        public void onSpeakProgress(int progress, int beginPos, int endPos) {
            this.speakProgress = progress;
        }

        @Override
        public void onCompleted(SpeechError error) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    // 语音评测监听器
    private EvaluatorListener evaluatorListener = new EvaluatorListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
        }

        @Override
        public void onError(SpeechError error) {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    private IflytekService() {
    }

    public static IflytekService getInstance() {
        return service;
    }

    public void init(Context context) {
        appContext = context;
        // onInit may run after createRecognizer returns, so the callback reads the field rather
        // than a local. A failure nulls the field; stopListening and doUpdateHotLexicon check for
        // that, while the other recognizer methods expect init to have succeeded.
        recognizer = SpeechRecognizer.createRecognizer(appContext, new InitListener() {
            @Override
            public void onInit(int code) {
                if (code != 0) {
                    recognizer.destroy();
                    recognizer = null;
                }
            }
        });

        synthesizer = SpeechSynthesizer.createSynthesizer(appContext, new InitListener() {
            @Override
            public void onInit(int code) {
                if (code != 0) {
                    synthesizer.destroy();
                    synthesizer = null;
                }
            }
        });

        evaluator = SpeechEvaluator.createEvaluator(appContext, new InitListener() {
            @Override
            public void onInit(int code) {
                if (code != 0) {
                    evaluator.destroy();
                    evaluator = null;
                }
            }
        });
    }

    private void recognizerInitNormal() {
        // Setting params to null clears earlier settings, including audio_source from the stream
        // mode, before the dictation parameters are applied again.
        recognizer.setParameter("params", null); // 清空参数
        recognizer.setParameter("engine_type", "cloud"); // 设置听写引擎
        recognizer.setParameter("result_type", "json"); // 设置返回结果格式

        String lang = IflytekConfig.language;
        // English uses the language field alone. Any other value is treated as a Chinese accent,
        // e.g. a config value other than en_us gives language zh_cn with that value as the accent.
        if ("en_us".equals(lang)) { // 设置语言
            recognizer.setParameter("language", lang);
        } else {
            recognizer.setParameter("language", "zh_cn");
            recognizer.setParameter("accent", lang); // 设置语言区域
        }
        recognizer.setParameter("domain", "iat");
        recognizer.setParameter("sample_rate", "16000"); // 设置音频采样率
        recognizer.setParameter("vad_bos", "10000"); // 设置语音前端点:静音超时时间10秒
        recognizer.setParameter("vad_eos", NORMAL_SPEAK_SECONDS); // 设置语音后端点:后端点静音检测时间
        recognizer.setParameter("asr_ptt", "1"); // 设置标点符号

        // 设置开启动态修正功能
        recognizer.setParameter("dwa", "wpgs");
    }

    private void recognizerInitForAudioStream() {
        recognizerInitNormal();
        // A source of -1 makes the recognizer take audio pushed through recognize (writeAudio)
        // instead of recording it itself.
        recognizer.setParameter("audio_source", "-1");
    }

    private void synthesizerInitForCaption() {
        // Speed and voice are reread from IflytekConfig each time a caption is spoken, so a voice
        // set with setVoicer lasts only until the next startSpeakingInCaption.
        synthesizer.setParameter("params", null);
        synthesizer.setParameter("engine_type", "cloud");
        synthesizer.setParameter("speed", String.valueOf(IflytekConfig.SYNCHRONIZE_SPEED)); // 设置合成语速
        synthesizer.setParameter("pitch", "50"); // 设置合成音调
        synthesizer.setParameter("volume", "100"); // 设置合成音量
        synthesizer.setParameter("sample_rate", "16000");
        synthesizer.setParameter("stream_type", "3"); // 设置播放器音频流类型
        synthesizer.setParameter("request_audio_focus", "true");
        synthesizer.setParameter("voice_name", IflytekConfig.voicer); // 设置发音人
    }

    public void startListening() {
        // Starting while already listening does nothing, so the current session and its merged
        // text are kept. Otherwise SCO routing is opened before the engine starts recording, and
        // the partial-result state is cleared for the new session.
        if (!recognizer.isListening()) {
            BluetoothMicrophoneSco.startBluetoothSco(appContext);
            recognizerInitNormal();
            recognizer.startListening(recognizerListener);
            SocketIoService.emitStartRecord();
            mIatResults.clear();
            unFinishedContent = "";
        }
    }

    public void startListeningForAudioStream() {
        // Unlike startListening, this neither announces a record start nor clears mIatResults or
        // unFinishedContent.
        if (!recognizer.isListening()) {
            BluetoothMicrophoneSco.startBluetoothSco(appContext);
            recognizerInitForAudioStream();
            recognizer.startListening(recognizerListener);
        }
    }

    public void doUpdateHotLexicon(String token) {
        // No request is made without a recognizer, without the hot-word flag, or when neither the
        // given token nor the stored sessionId is non-empty.
        if (recognizer == null || !IS_HOT_WORD) {
            return;
        }

        Map<String, String> headerMaps = new HashMap<>();
        if (TextUtils.isEmpty(token)) {
            token = SharedPreferencesUtils.getCommonString("sessionId");
        }
        if (TextUtils.isEmpty(token)) {
            return;
        }

        headerMaps.put("Authorization", token);
        HttpsRequestUtils.postByHeader(HttpsUrlConstructor.GET_HOT_LEXICON_LIST, headerMaps)
                .safeSubscribe(new BaseObserver<String>(String.class) {
                    @Override
                    protected void onRequestSuccess(BaseEntity<String> baseEntity) {
                        if (baseEntity.getCode() == HttpsUrlConstructor.CODE_SUCCESS) {
                            // Needs a success code and non-empty JSON data. Its list field is
                            // parsed into HotLexiconEntity items, whose words are uploaded in list
                            // order.
                            if (!TextUtils.isEmpty(baseEntity.getData()) && StringUtils.isJson(baseEntity.getData())) {
                                com.alibaba.fastjson.JSONObject dataObject = JSON.parseObject(baseEntity.getData());
                                String listStr = dataObject.getString("list");
                                List<HotLexiconEntity> hotLexicons = JSON.parseArray(listStr, HotLexiconEntity.class);
                                if (hotLexicons != null && hotLexicons.size() > 0) {
                                    // Builds {"userword":[{"name":"renraLio","words":[...]}]} from
                                    // the fetched words. An empty or missing list leaves the
                                    // lexicon unchanged.
                                    JSONObject jsonObject = new JSONObject();
                                    JSONArray topArray = new JSONArray();
                                    JSONObject childObject = new JSONObject();
                                    JSONArray wordArray = new JSONArray();
                                    try {
                                        childObject.put("name", "renraLio");
                                        for (int i = 0; i < hotLexicons.size(); i++) {
                                            wordArray.put(hotLexicons.get(i).getWord());
                                        }
                                        childObject.put("words", wordArray);
                                        topArray.put(childObject);
                                        jsonObject.put("userword", topArray);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    recognizer.updateLexicon("userword", jsonObject.toString(), new LexiconListener() {
                                        @Override
                                        public void onLexiconUpdated(String lexiconId, SpeechError error) {
                                        }
                                    });
                                }
                            }
                        }
                    }

                    // Network errors are ignored, and the recognizer keeps its previous lexicon.
                    @Override
                    protected void onRequestError(String errorMsg) {

                    }
                });
    }

    /**
     * Only the first size bytes of buffer are passed on. This is meant for the stream mode set by
     * startListeningForAudioStream.
     */
    public void recognize(byte[] buffer, int size) {
        recognizer.writeAudio(buffer, 0, size);
    }

    public void restartListening() {
        // The session is cancelled before it is stopped, so its pending results are dropped and no
        // final message is sent. startListening then opens SCO again and clears the merged text.
        if (recognizer.isListening()) {
            recognizer.cancel();
            recognizer.stopListening();
            BluetoothMicrophoneSco.stopBluetoothSco(appContext);
        }
        startListening();
    }

    public void restartListeningForAudioStream() {
        if (recognizer.isListening()) {
            recognizer.cancel();
            recognizer.stopListening();
            BluetoothMicrophoneSco.stopBluetoothSco(appContext);
        }
        startListeningForAudioStream();
    }

    public boolean isListening() {
        return recognizer.isListening();
    }

    // 语音训练中停止录音
    public void stopListeningInVoiceTrain() {
        if (recognizer.isListening()) {
            BluetoothMicrophoneSco.stopBluetoothSco(appContext);
            recognizer.stopListening();
        }
    }

    public void stopListening() {
        // The session is cancelled first, so no later result arrives. The text merged so far is
        // therefore sent as the final message, followed by the record end.
        if (recognizer != null && recognizer.isListening()) {
            BluetoothMicrophoneSco.stopBluetoothSco(appContext);
            recognizer.cancel();
            recognizer.stopListening();
            // 发送最终次回复结果
            SocketIoService.emitSendMsg(unFinishedContent, true, true);
            SocketIoService.emitEndRecord();
        }
    }

    public void setLanguage(String lang) {
        // Clearing both fields first stops a Chinese accent from staying set after a switch to
        // en_us. The next startListening applies IflytekConfig.language again, overriding this.
        recognizer.setParameter("language", null);
        recognizer.setParameter("accent", null);
        if ("en_us".equals(lang)) { // 设置语言
            recognizer.setParameter("language", lang);
        } else {
            recognizer.setParameter("language", "zh_cn");
            recognizer.setParameter("accent", lang); // 设置语言区域
        }
    }

    public void startSpeakingInCaption(String content) {
        // Any caption still playing is cut off, so only the newest content is heard.
        if (synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
        }
        synthesizerInitForCaption();
        synthesizer.startSpeaking(content, synthesizerListener);
    }

    public void pauseSpeaking() {
        // speakPaused is set only when something was actually playing, so resumeSpeaking does
        // nothing after a pause call made while silent.
        if (synthesizer.isSpeaking()) {
            synthesizer.pauseSpeaking();
            speakPaused = true;
        }
    }

    public void resumeSpeaking() {
        if (Boolean.TRUE.equals(speakPaused)) {
            synthesizer.resumeSpeaking();
            speakPaused = false;
        }
    }

    public void stopSpeaking() {
        if (synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
        }
    }

    public boolean isSpeaking() {
        return synthesizer.isSpeaking();
    }

    // 设置发音人
    public void setVoicer(String role) {
        // The voice is cleared before the new role is set. synthesizerInitForCaption later
        // replaces it with IflytekConfig.voicer.
        synthesizer.setParameter("voice_name", null);
        synthesizer.setParameter("voice_name", role);
    }

    // 语音评测写入流
    public void evaluateWriteAudio(byte[] buffer) {
        // The whole buffer is always written, unlike recognize, which takes an explicit length.
        evaluator.writeAudio(buffer, 0, buffer.length);
    }

    public boolean isEvaluating() {
        return evaluator.isEvaluating();
    }

    public void stopEvaluating() {
        // Cancelling before stopping drops the evaluation result. stopEvaluateWithResult stops
        // without cancelling so that a result can still arrive.
        if (evaluator.isEvaluating()) {
            evaluator.cancel();
            evaluator.stopEvaluating();
        }
    }

    public void cancelSessionInArticleTrain() {
        // Both engines are cancelled without checking whether they are running.
        evaluator.cancel();
        recognizer.cancel();
    }

    public void cancelEvaluate() {
        evaluator.cancel();
    }

    public void stopEvaluateWithResult() {
        if (evaluator.isEvaluating()) {
            evaluator.stopEvaluating();
        }
    }

    private String mergeResult(RecognizerResult results) {
        // The text is parsed separately from the sn, pgs and rg fields, which are read from the
        // same raw JSON.
        String text = IflytekJsonParser.parseIatResult(results.getResultString());

        String sn = null;
        String pgs = null;
        String rg = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // 读取json结果中的sn字段
            sn = resultJson.optString("sn");
            pgs = resultJson.optString("pgs");
            rg = resultJson.optString("rg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 合并动态修正
        if (pgs.equals("rpl")) {
            String[] strings = rg.replace("[", "").replace("]", "").split(",");
            int start = Integer.parseInt(strings[0]);
            int end = Integer.parseInt(strings[1]);
            for (int i = start; i <= end; i++) {
                mIatResults.remove("" + i);
            }
        }
        mIatResults.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        // The LinkedHashMap keeps insertion order, so fragments are joined in the order they
        // arrived, and a replacement is added at the end.
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        unFinishedContent = resultBuffer.toString();
        return unFinishedContent;
    }

}
