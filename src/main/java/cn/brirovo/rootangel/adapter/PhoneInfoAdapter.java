/*
 * Lists StatusMessage items, each shown with its icon stretched by FIT_XY and its message rendered
 * from HTML. Only the row at position 1 shows its container LinearLayout. The list is static, so
 * constructing any PhoneInfoAdapter replaces the list seen by every instance.
 */
package cn.brirovo.rootangel.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.model.StatusMessage;

import java.util.List;

//手机信息ListView适配器
public final class PhoneInfoAdapter extends BaseAdapter {
    /**
     * Static, so this list is shared by all instances and replaced by each constructor call.
     */
    public static List items = null;
    public Context context;
    public PhoneInfoAdapter(Context context, List items) {
        this.context = context;
        PhoneInfoAdapter.items = items;
    }

    public final int getCount() {
        // The list passed to the constructor must be non-null, because getCount reads its size
        // directly.
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position is returned as the id.
     */
    public final long getItemId(int id) {
        return id;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        PhoneInfoHolder phoneInfoHolder;
        if (convertView == null) {
            convertView=LayoutInflater.from(context).inflate(R.layout.phone_info_item, null);
            phoneInfoHolder=new PhoneInfoHolder();
            phoneInfoHolder.icon=(ImageView) convertView.findViewById(R.id.sysspecIcon);
            phoneInfoHolder.text=(TextView) convertView.findViewById(R.id.sysspecText);
            phoneInfoHolder.container = (LinearLayout) convertView.findViewById(R.id.sysspec_linear);
            convertView.setTag(phoneInfoHolder);
        } else {
            phoneInfoHolder=(PhoneInfoHolder) convertView.getTag();
        }
        // Visibility is set on every bind because recycled views carry the previous row's setting;
        // only position 1 ends up VISIBLE.
        switch (position) {
            case 1:
                phoneInfoHolder.container.setVisibility(View.VISIBLE);
                break;
            default:
                phoneInfoHolder.container.setVisibility(View.GONE);
                break;
        }
        StatusMessage sm=(StatusMessage) items.get(position);
        phoneInfoHolder.icon.setImageResource(sm.getIconResId());
        phoneInfoHolder.icon.setScaleType(ImageView.ScaleType.FIT_XY);

        // The message is parsed as HTML, so markup tags in it are rendered rather than shown as
        // text.
        phoneInfoHolder.text.setText(Html.fromHtml(sm.getMessage()));
        return convertView;
    }

}
