/*
 * Holds the floating logo drawable ids, resolved by name once at construction, and builds the
 * fixed three-entry menu that the float menu adapter shows.
 */
package com.brireren.sdk.floatview;

import com.brireren.sdk.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class FloatInfo {

    /**
     * Drawable ids, set once in the constructor and not changed afterwards.
     */
    private int logoLeft, logoRight, logoLeftIn, logoRightIn;
    private List<FloatMenu> menuList;

    public FloatInfo() {
        this.logoLeft = ResourceUtil.getResDraw("xm_icon_float_left");
        this.logoRight = ResourceUtil.getResDraw("xm_icon_float_right");
        this.logoLeftIn = ResourceUtil.getResDraw("xm_icon_float_left_60");
        this.logoRightIn = ResourceUtil.getResDraw("xm_icon_float_right_60");
        setMenuList();
    }

    public int getLogoLeftIn() {
        return logoLeftIn;
    }

    public int getLogoRightIn() {
        return logoRightIn;
    }

    public int getLogoLeft() {
        return logoLeft;
    }

    public int getLogoRight() {
        return logoRight;
    }

    public List<FloatMenu> getMenuList() {
        return menuList;
    }

    /**
     * Clearing first means a repeated call still leaves exactly three entries; list order is
     * display order, and each type string is what AdapterFloatMenu's click handler matches on.
     */
    private void setMenuList() {
        if (menuList == null) {
            menuList = new ArrayList<>();
        }
        menuList.clear();

        FloatMenu floatMenu = new FloatMenu();
        floatMenu.setType("账号");
        floatMenu.setImg( "xm_icon_account");
        menuList.add(floatMenu);

        floatMenu = new FloatMenu();
        floatMenu.setType("注销");
        floatMenu.setImg("xm_icon_logout");
        menuList.add(floatMenu);

        floatMenu = new FloatMenu();
        floatMenu.setType("隐藏");
        floatMenu.setImg( "xm_icon_exit");
        menuList.add(floatMenu);
    }

}
