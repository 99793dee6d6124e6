/*
 * Cycles an entry's policy from allow to deny to interactive and back to allow on each button
 * click. It updates the sibling status text and the button label to match what
 * LogAdapter.getHeaderView draws for the new policy, then saves the entry through PermissionStore.
 */
package cn.brirovo.rootangel.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.db.AppPermissionEntry;
import cn.brirovo.rootangel.db.PermissionStore;

final class PermissionToggleListener implements View.OnClickListener {
    final LogAdapter adapter;
    private final AppPermissionEntry entry;

    PermissionToggleListener(LogAdapter adapter, AppPermissionEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    public final void onClick(View v) {
        // The status text is looked up in the button's parent, so style_txt must sit in the same
        // parent as the button.
        View view = (View) v.getParent();
        final TextView styleText = (TextView) view.findViewById(R.id.style_txt);
        if ("allow".equals(entry.policy)) {
            entry.policy = "deny";
            styleText.setTextColor(0xFFFF0000);
            styleText.setText("未允许");
            ((Button) v).setText("询问");
        } else if ("deny".equals(entry.policy)) {
            entry.policy = "interactive";
            styleText.setTextColor(0xFFFF0000);
            styleText.setText("询问");
            ((Button) v).setText("启用");
        } else if ("interactive".equals(entry.policy)) {
            entry.policy = "allow";
            styleText.setTextColor(0xFF008000);
            styleText.setText("已允许");
            ((Button) v).setText("禁用");
        }
        // The entry is saved after every click, including when its policy matched none of the
        // three values and was left unchanged.
        PermissionStore.save(adapter.context, entry);
    }
}
