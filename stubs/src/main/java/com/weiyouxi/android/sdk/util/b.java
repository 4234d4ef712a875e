/*
 * Stand-in for the Weibo game-platform SDK's response callback (its short name kept as the game's
 * bridge implements it): the stand-in Wyx hands each request's JSON answer to a(String).
 */
package com.weiyouxi.android.sdk.util;

public interface b {
    void a(String response);
}
