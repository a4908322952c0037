package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brireren.sdk.SdkTestBase;
import com.demo.sdk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: the engine's part of the Cocos game under Robolectric, with the platform stand-in
 * running. Starts AppActivity, agrees the protocol and calls GameApp as the game's scripts would,
 * printing what each call returns or shows. Run: mvn -B test -Dtest=CocosExample
 */
public class CocosExample extends SdkTestBase {

    private static void print(String call, Object what) {
        System.out.println("[cocos] GameApp." + call + " -> " + what);
    }

    /** Runs the call and returns the first toast it shows. */
    private static String toastOf(Runnable call) {
        // Clears earlier toasts, so the wait below is only met by a toast this call shows.
        ShadowToast.reset();
        call.run();
        await("a toast", () -> toast() != null);
        return "toast \"" + toast() + "\"";
    }

    @Test
    public void run() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("[cocos] AppActivity started; the protocol dialog shows; agreeing");
        click(R.id.xm_tv_protocol_agree);
        // The init flag is polled until true rather than read once right after the agreement
        // click.
        await("init", GameApp::judgeIsInitSDK);
        print("judgeIsInitSDK()", GameApp.judgeIsInitSDK());
        print("judgeIsInit()", GameApp.judgeIsInit());

        GameApp.startLogin();
        print("startLogin()", "starts " + startedBy(game).getClass().getSimpleName()
                + "; quick game, then save account");
        // Cleared before the login clicks, so the wait for the login toast cannot be met by an
        // earlier toast.
        ShadowToast.reset();
        click(R.id.xm_tv_quick_game);
        click(R.id.xm_tv_save_ok);
        await("login", GameApp::judgeIsSDKLogin);
        awaitToast("登录");
        print("judgeIsSDKLogin()", GameApp.judgeIsSDKLogin() + ", toast \"" + toast() + "\"");

        print("checkIsHasAD()", toastOf(GameApp::checkIsHasAD));
        print("showSDKAd(\"关卡奖励\")", toastOf(() -> GameApp.showSDKAd("关卡奖励")));

        GameApp.checkPlatformInfo();
        // checkPlatformInfo returns before the platform info is in, so the flag is polled.
        await("platform info", GameApp::judgeIsTapTap);
        print("checkPlatformInfo(); judgeIsTapTap()", GameApp.judgeIsTapTap());
        GameApp.openShare2Tap();
        Intent view = shadowOf(game).getNextStartedActivity();
        print("openShare2Tap()", "starts " + view.getAction() + " " + view.getDataString());

        print("showAndroidTips(\"体力已满\")", toastOf(() -> GameApp.showAndroidTips("体力已满")));
        GameApp.closeGame();
        print("closeGame()", "AppActivity finishing: " + game.isFinishing());
    }
}
