/*
 * Shows the float menu entries as recycler rows, each with an icon and its type label. Tapping an
 * icon first closes the menu view through FloatManager, then acts on the type: it opens the
 * account dialog, logs out through LoginImpl, or removes the floating logo.
 */
package com.brireren.sdk.floatview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireren.sdk.impl.LoginImpl;
import com.brireren.sdk.ui.dialog.FloatAccountDialog;
import com.brireren.sdk.utils.ResourceUtil;

import java.util.List;

public class AdapterFloatMenu extends RecyclerView.Adapter<AdapterFloatMenu.ViewHolder> {

    private Activity context;
    private List<FloatMenu> menuList;
    private static final String LAYOUT_ID = "xm_adapter_float_menu";

    public AdapterFloatMenu(Activity activity, List<FloatMenu> list) {
        this.context = activity;
        this.menuList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row layout, and the view ids in ViewHolder, are looked up by resource name through
        // ResourceUtil, so renaming those resources breaks the rows.
        final View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(LAYOUT_ID), viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Matches getItemCount, which reports 0 items for a null list.
        if (menuList == null) {
            return;
        }

        FloatMenu menu = menuList.get(position);
        final String type = menu.getType();

        viewHolder.imgMenu.setBackgroundResource(ResourceUtil.getResDraw(menu.getImg()));
        viewHolder.tvMenu.setText(type);

        viewHolder.imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before any action, so a type with no matching branch still
                // dismisses it.
                FloatManager.removeMenuView();
                // These labels must equal the type strings set in FloatInfo.setMenuList; any other
                // label does nothing beyond closing the menu.
                if ("账号".equals(type)) {
                    FloatAccountDialog dialog = new FloatAccountDialog(context);
                    dialog.show();
                }else if ("注销".equals(type)) {
                    LoginImpl.getInstance().logoutSuccess();
                }else if ("隐藏".equals(type)) {
                    FloatManager.removeLogoFloatView();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuList == null ? 0 : menuList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgMenu;
        TextView tvMenu;

        ViewHolder(View view) {
            super(view);
            imgMenu = view.findViewById(ResourceUtil.getResId("xm_img_float_menu"));
            tvMenu = view.findViewById(ResourceUtil.getResId("xm_tv_float_menu"));
        }
    }
}
