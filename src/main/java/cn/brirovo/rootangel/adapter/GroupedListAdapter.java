/*
 * ListAdapter that also supplies a header view per position and a group id for each position.
 */
package cn.brirovo.rootangel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface GroupedListAdapter extends ListAdapter {
    View getHeaderView(int i, View view, ViewGroup viewGroup);

    long getGroupId(int i);
}
