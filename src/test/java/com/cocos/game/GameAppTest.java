/*
 * Drives the game bridge under Robolectric through the protocol dialog, a quick login, a rewarded
 * ad and the TapTap link, checking what the local server received and what the activity started.
 */
package com.cocos.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brireren.sdk.SdkTestBase;
import com.demo.sdk.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GameAppTest extends SdkTestBase {

    @Test
    public void bridgeLogsInShowsAnAdAndOpensTheTapTapPage() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        click(R.id.xm_tv_protocol_agree);
        await("init", GameApp::judgeIsInitSDK);
        assertFalse(GameApp.judgeIsSDKLogin());
        GameApp.startLogin();
        startedBy(game);
        click(R.id.xm_tv_quick_game);
        click(R.id.xm_tv_save_ok);
        await("login", GameApp::judgeIsSDKLogin);

        GameApp.showSDKAd("关卡");
        awaitToast("广告播放完毕，发送奖励！");
        // Waits until the newest ad/behavior body has type reward, and only then reads its
        // position.
        await("reward report", () -> server.lastBody("ad/behavior").optString("type").equals("reward"));
        assertEquals("关卡", server.lastBody("ad/behavior").optString("position"));

        assertFalse(GameApp.judgeIsTapTap());
        GameApp.checkPlatformInfo();
        await("platform info", GameApp::judgeIsTapTap);
        GameApp.openShare2Tap();
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // server.indexUrl is what the server answers as index_url, so the VIEW intent must open
        // exactly that page.
        assertEquals(server.indexUrl, view.getDataString());
    }
}
