package com.jalvomex.felizcumplebirthday.listener;

/**
 * Render progress reported by the services through MyApplication. Setup and creation progress run
 * from 0 to 100 each; onVideoCreated gives the finished video's path.
 */
public interface ProgressListener {
    void onSetupProgress(float progress);

    void onCreateProgress(float progress);

    void onVideoCreated(String path);
}
