/*
 * Adds a logo ImageView to the activity's android.R.id.content frame, and each tap on it adds or
 * removes a menu RecyclerView placed beside it. The three static fields are the only state. The
 * stored activity also sizes both views through dp and logoTop, so createLogoFloatView must run
 * first, and removeLogoFloatView clears all three fields.
 */
package com.brireren.sdk.floatview;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Float ball shown over the game after login: a logo at the left edge of the activity's content,
 * tapping it opens (or closes) the menu beside it. Main thread only.
 */
public class FloatManager {

    /** Content descriptions, so that the views can be found with findViewsWithText. */
    public static final String DESC_LOGO = "xm_float_logo";
    public static final String DESC_MENU = "xm_float_menu";

    private static final int LOGO_SIZE_DP = 48;

    /**
     * Set by createLogoFloatView and read by dp, logoTop and showMenuView; it is null after
     * removeLogoFloatView.
     */
    private static Activity activity;
    private static ImageView logoView;
    /**
     * Non-null while the menu is open; the logo's click handler uses it to choose between showing
     * and removing the menu.
     */
    private static RecyclerView menuView;

    public static void createLogoFloatView(Activity context) {
        // Only one logo exists at a time, even if another activity calls in; the earlier one must
        // be removed first.
        if (logoView != null) {
            return;
        }
        FrameLayout content = context.findViewById(android.R.id.content);
        // Assigned before dp and logoTop below, since both read this activity's display metrics.
        activity = context;

        // At density 3.0, dp(48) gives 48 x 3 + 0.5 = 144.5, which the cast turns into 144 px.
        int size = dp(LOGO_SIZE_DP);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT);
        params.topMargin = logoTop();

        logoView = new ImageView(context);
        logoView.setImageResource(new FloatInfo().getLogoLeft());
        logoView.setContentDescription(DESC_LOGO);
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuView == null) {
                    showMenuView();
                } else {
                    removeMenuView();
                }
            }
        });
        content.addView(logoView, params);
    }

    private static void showMenuView() {
        // Adds the menu to the same parent as the logo, so both use the content frame's top-left
        // coordinates.
        ViewGroup content = (ViewGroup) logoView.getParent();
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xF0FFFFFF);
        background.setCornerRadius(dp(8));
        background.setStroke(dp(1), 0xFFCCCCCC);

        // The stand-in RecyclerView lays its items out in a row.
        menuView = new RecyclerView(activity);
        menuView.setContentDescription(DESC_MENU);
        menuView.setBackground(background);
        menuView.setPadding(dp(8), dp(4), dp(8), dp(4));
        menuView.setAdapter(new AdapterFloatMenu(activity, new FloatInfo().getMenuList()));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        // dp(52) places the menu 4 dp past the right edge of the 48 dp logo, at the same top
        // margin.
        params.leftMargin = dp(LOGO_SIZE_DP + 4);
        params.topMargin = logoTop();
        content.addView(menuView, params);
    }

    public static void removeMenuView() {
        if (menuView != null) {
            // Detached before the field is nulled, so the next tap builds a fresh menu.
            removeFromParent(menuView);
            menuView = null;
        }
    }

    public static void removeLogoFloatView() {
        removeMenuView();
        if (logoView != null) {
            removeFromParent(logoView);
            logoView = null;
        }
        // Cleared so the static field does not keep the activity once the logo is gone.
        activity = null;
    }

    private static void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // A quarter of the way down the screen.
    private static int logoTop() {
        // For example, a screen 2400 px high gives a 600 px top margin, shared by the logo and the
        // menu.
        return activity.getResources().getDisplayMetrics().heightPixels / 4;
    }

    private static int dp(int value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; e.g. dp(1) at density 2.75
        // gives 3.25, so 3 px.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
