/*
 * Checks that the app's speech wrapper drives the recognizer, synthesizer and evaluator as
 * recording needs. The first test reaches the record screen through the shared login, scan and
 * confirm path, feeds recognizer results straight into the engine's listener, and reads what the
 * stub PC backend received. The other two call the IflytekService singleton directly and inspect
 * the parameters and audio lengths that the engine singletons keep.
 */
package com.renralio.voibookassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.renralio.voibookassistant.record.record.RecordActivity;
import com.renralio.voibookassistant.utils.iflytek.IflytekService;

import java.util.List;

import org.junit.Test;

public class IflytekServiceTest extends AppTestBase {

    /**
     * Builds a dictation result JSON: sn numbers the piece, pgs is apd to append or rpl to
     * replace, rg gives the range of earlier pieces replaced, and ws holds one word. For example
     * result(4, "rpl", "[2,3]", "天气不错") turns pieces 2 and 3 into 天气不错.
     */
    private static RecognizerResult result(int sn, String pgs, String rg, String word) {
        return new RecognizerResult("{\"sn\":" + sn + ",\"pgs\":\"" + pgs + "\",\"rg\":\"" + rg
                + "\",\"ws\":[{\"cw\":[{\"w\":\"" + word + "\"}]}]}");
    }

    /**
     * Scans the messages from newest to oldest and returns the latest one starting with sendMsg.
     * When none has arrived it returns an empty string, so contains() checks inside waitFor fail
     * and retry.
     */
    private static String lastText() {
        List<String> received = backend.received();
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).startsWith("sendMsg")) {
                return received.get(i);
            }
        }
        return "";
    }

    @Test
    public void dynamicCorrectionReplacesItsRange() throws Exception {
        // Engine 1 routes recognition through the SpeechRecognizer whose listener is fed below.
        RecordActivity record = toRecord(1);
        // Starting recording is what sets the listener that the results are delivered to.
        click(record.findViewById(R.id.iv_start_pause_play));
        SpeechRecognizer recognizer = SpeechRecognizer.getRecognizer();
        recognizer.getListener().onResult(result(1, "apd", "", "今天"), false);
        recognizer.getListener().onResult(result(2, "apd", "", "天汽"), false);
        recognizer.getListener().onResult(result(3, "apd", "", "不措"), false);
        // The three appended pieces are joined in sn order, misspellings included, before any
        // correction.
        waitFor("appended text", () -> lastText().contains("今天天汽不措"));
        // The final result, flagged true, swaps pieces 2 and 3 (天汽 and 不措) for 天气不错 and keeps
        // piece 1, so the text becomes 今天 plus 天气不错.
        recognizer.getListener().onResult(result(4, "rpl", "[2,3]", "天气不错"), true);
        waitFor("corrected text", () -> lastText().contains("\"text\":\"今天天气不错\""));
    }

    @Test
    public void speakingResumesOnlyAfterItsOwnPause() {
        IflytekService service = IflytekService.getInstance();
        service.startSpeakingInCaption("欢迎使用");
        SpeechSynthesizer synthesizer = SpeechSynthesizer.getSynthesizer();
        assertEquals("欢迎使用", synthesizer.getText());
        service.setVoicer("xiaoyan");
        assertEquals("xiaoyan", synthesizer.getParameter("voice_name"));

        // paused by someone else: not ours to resume
        synthesizer.pauseSpeaking();
        // The wrapper resumes only a pause it made itself, so this call leaves the synthesizer
        // paused.
        service.resumeSpeaking();
        assertTrue(synthesizer.isPaused());

        service.startSpeakingInCaption("第二段");
        // A new caption resets the voice to aisjiuxu, overriding the xiaoyan set above.
        assertEquals("aisjiuxu", synthesizer.getParameter("voice_name"));
        service.pauseSpeaking();
        service.resumeSpeaking();
        assertFalse(synthesizer.isPaused());
        synthesizer.pauseSpeaking();
        service.resumeSpeaking();
        // After one resume the wrapper no longer counts itself as the pauser, so a later outside
        // pause stays in place.
        assertTrue("one resume per pause", synthesizer.isPaused());
        service.stopSpeaking();
        assertFalse(service.isSpeaking());
    }

    @Test
    public void audioStreamAndEvaluationReachTheEngines() {
        IflytekService service = IflytekService.getInstance();
        SpeechRecognizer recognizer = SpeechRecognizer.getRecognizer();
        service.startListeningForAudioStream();
        // Stream mode sets audio_source to -1, after which recognize() pushes bytes in itself.
        assertEquals("-1", recognizer.getParameter("audio_source"));
        service.recognize(new byte[640], 320);
        // Only the given length is written: 320 of the 640 bytes.
        assertEquals(320, recognizer.getAudioLength());
        service.setLanguage("en_us");
        assertEquals("en_us", recognizer.getParameter("language"));
        // Switching to English clears the accent parameter.
        assertNull(recognizer.getParameter("accent"));
        service.restartListeningForAudioStream();
        // Restarting begins a fresh session, so the written-audio count drops back to 0.
        assertEquals(0, recognizer.getAudioLength());
        service.stopListeningInVoiceTrain();
        assertFalse(service.isListening());

        SpeechEvaluator evaluator = SpeechEvaluator.getEvaluator();
        service.evaluateWriteAudio(new byte[160]);
        // Writing audio alone is enough to start an evaluation session.
        assertTrue(service.isEvaluating());
        service.stopEvaluateWithResult();
        // Stopping with a result keeps the 160 bytes written.
        assertEquals(160, evaluator.getAudioLength());
        service.evaluateWriteAudio(new byte[160]);
        service.stopEvaluating();
        assertEquals("cancelled, so no result", 0, evaluator.getAudioLength());
        service.evaluateWriteAudio(new byte[160]);
        service.cancelSessionInArticleTrain();
        assertFalse(service.isEvaluating());
    }
}
