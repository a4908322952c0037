package com.cocos.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brireren.sdk.SdkTestBase;
import com.brireren.sdk.utils.SpUtil;
import com.demo.sdk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GameAppTest extends SdkTestBase {

    private AppActivity startGame() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        click(R.id.xm_tv_protocol_agree);
        await("init", GameApp::judgeIsInitSDK);
        assertTrue(GameApp.judgeIsInit());
        return game;
    }

    @Test
    public void startLoginLogsInThroughTheLoginActivity() {
        AppActivity game = startGame();
        assertFalse(GameApp.judgeIsSDKLogin());
        GameApp.startLogin();
        startedBy(game);
        click(R.id.xm_tv_quick_game);
        click(R.id.xm_tv_save_ok);
        await("login", GameApp::judgeIsSDKLogin);
        awaitToast("登录成功：");
    }

    @Test
    public void adsRewardAndPlatformInfoOpensTheTapTapPage() {
        AppActivity game = startGame();
        GameApp.checkIsHasAD();
        assertEquals("有广告", toast());

        GameApp.showSDKAd("关卡");
        awaitToast("广告播放完毕，发送奖励！");
        await("reward report", () -> server.lastBody("ad/behavior").optString("type").equals("reward"));
        assertEquals("关卡", server.lastBody("ad/behavior").optString("position"));

        SpUtil.put("xm_ad_show", 0L); // past the SDK's limit between two ads
        ShadowToast.reset();
        GameApp.playRegainStrengthAD();
        awaitToast("广告播放完毕，发送奖励！");

        assertFalse(GameApp.judgeIsTapTap());
        GameApp.checkPlatformInfo();
        await("platform info", GameApp::judgeIsTapTap);
        GameApp.openShare2Tap();
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.indexUrl, view.getDataString());
    }
}
