/*
 * Caches a phone-info row's container, icon and text views for PhoneInfoAdapter.
 */
package cn.brirovo.rootangel.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

//手机信息视图对象
final class PhoneInfoHolder {
    public LinearLayout container;
    public ImageView icon;
    public TextView text;
}
