// Stand-in for Baidu's navigation SDK (not served by any registry): only the members this app
// calls; it plans no route and guides nothing.
package com.baidu.navisdk.adapter;

/** An app-provided speech player. */
public interface BNOuterTTSPlayerCallback {
    int getTTSState();
    int playTTSText(String speech, int preempt);
    void phoneCalling();
    void phoneHangUp();
    void initTTSPlayer();
    void releaseTTSPlayer();
    void stopTTS();
    void resumeTTS();
    void pauseTTS();
}
