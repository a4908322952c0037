/*
 * Static entry points that each fetch the current activity through AppActivity.getAppActivity()
 * and forward one call to it, returning its boolean where there is one. No state is kept here.
 * Every call resolves the activity again, so one must be available first; a null result would make
 * the call throw NullPointerException.
 */
package com.cocos.game;

public class GameApp {
    public static boolean judgeIsInitSDK(){return AppActivity.getAppActivity().judgeIsInitXMSDK(); }
    public static void startLogin(){AppActivity.getAppActivity().checkLogin();}
    public static void showSDKAd(String position){AppActivity.getAppActivity().showXMAd(position);}
    public static void closeGame(){AppActivity.getAppActivity().gameExitMethod();}
    public static void showAndroidTips(String content){ AppActivity.getAppActivity().toastXM(content);}
    public static void checkIsHasAD(){AppActivity.getAppActivity().checkIsHasXMAD();}
    public static void openShare2Tap(){AppActivity.getAppActivity().share2Tap();}
    public static boolean judgeIsTapTap(){return AppActivity.getAppActivity().judgeIsTap();}
    public static boolean judgeIsInit(){return AppActivity.getAppActivity().judgeIsInit();}
    public static boolean judgeIsSDKLogin(){return AppActivity.getAppActivity().judgeIsLogin();}
    public static void playRegainStrengthAD(){AppActivity.getAppActivity().playRegainStrengthAD();}
    public static void checkPlatformInfo(){AppActivity.getAppActivity().checkPlatformInfo();}
}
