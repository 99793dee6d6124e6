/*
 * Lists the stored root-permission records from PermissionDao.getRecords in a MailListView through
 * a LogAdapter. When there are no records it shows an empty-state layout instead. Back, item
 * clicks and adapter events are passed to the RootAccess listener classes.
 */
package cn.brirovo.rootangel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.adapter.LogAdapter;
import cn.brirovo.rootangel.db.PermissionDao;
import cn.brirovo.rootangel.ui.base.BaseActivity;
import cn.brirovo.rootangel.view.MailListView;

import java.util.List;

public class RootAccessMgrActivity extends BaseActivity {
	// 列表为空时的提示布局
	private LinearLayout emptyLayout;
	// 返回按钮
	private ImageView backButton;
	private TextView titleText;
	private MailListView mailListView;
	// 列表数据
	private List permissionList;
	// 数据适配器
	LogAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.rootaccessmgr_layout);
		// Records are read once here, so changes made elsewhere appear only when the screen is
		// created again.
		this.permissionList = PermissionDao.getRecords(this);
		backButton = (ImageView) this.findViewById(R.id.btn_back);
		titleText = (TextView) this.findViewById(R.id.t_title);
		mailListView = (MailListView) this.findViewById(R.id.listview_main);
		emptyLayout = (LinearLayout) this.findViewById(R.id.null_item);
		adapter = new LogAdapter(this, permissionList);
		mailListView.setAdapter(adapter);
		titleText.setText("ROOT权限");
		// A null list and an empty list both count as empty; this class only ever makes the empty
		// layout visible and never hides it again.
		if ((this.permissionList == null) || (this.permissionList.size() <= 0)) {
			emptyLayout.setVisibility(View.VISIBLE);
		}
		backButton.setOnClickListener(new RootAccessCloseListener(this));
		mailListView.setItemClickListener(new RootAccessItemClickListener(this));
		mailListView.setAdapterListener(new RootAccessAdapterListener(this));
	}
}
