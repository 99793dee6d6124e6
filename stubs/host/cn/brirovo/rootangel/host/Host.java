/*
 * The host's part of a run, in place of an Android device: Robolectric's main looper, the app's
 * own background threads given time, activities and services that the app starts brought up as
 * Android would, and what the screen shows printed as text, the latest toast included.
 */
package cn.brirovo.rootangel.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public final class Host {
	private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	/** The running instance of each started service: later starts go to its onStartCommand. */
	private final Map<Class<?>, ServiceController<Service>> services = new HashMap<>();
	public final List<Intent> otherIntents = new ArrayList<>();
	private int startId;
	private int toastsShown;

	public <T extends Activity> T launch(Class<T> activity, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
		activities.add(controller);
		return controller.get();
	}

	/** Runs posted work and background threads until the app is quiet for a while, or ms pass. */
	public void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1500) {
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() | followStarts();
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
			// Work that background threads posted meanwhile, such as a download's progress, is the app busy too.
			if (busy | !shadowOf(Looper.getMainLooper()).isIdle()) {
				quietSince = System.currentTimeMillis();
			}
			// The device's clock goes on with real time, so delayed posts run when they are due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	@SuppressWarnings("unchecked")
	private boolean followStarts() {
		boolean started = false;
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			started = true;
			Class<?> cls = classOf(intent);
			if (cls != null && Activity.class.isAssignableFrom(cls)) {
				System.out.println("[host] opens " + cls.getSimpleName());
				launch((Class<Activity>) cls, intent);
			} else {
				System.out.println("[host] asked to open " + intent);
				otherIntents.add(intent);
			}
		}
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			started = true;
			Class<?> cls = classOf(intent);
			if (cls != null && Service.class.isAssignableFrom(cls)) {
				System.out.println("[host] starts " + cls.getSimpleName());
				services.computeIfAbsent(cls, c -> Robolectric.buildService((Class<Service>) c).create())
						.withIntent(intent).startCommand(0, ++startId);
			}
		}
		return started;
	}

	/** The class the intent names, or for an intent without one, the app's service it resolves to. */
	private static Class<?> classOf(Intent intent) {
		String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
		if (name == null) {
			ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
			name = service == null ? null : service.serviceInfo.name;
		}
		try {
			return name == null ? null : Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** The activity on top: the last one started that isn't finishing. */
	public Activity top() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i).get();
			if (!activity.isFinishing() && !activity.isDestroyed()) {
				return activity;
			}
		}
		return null;
	}

	/** Text of what the screen shows: the top activity, then each dialog that is showing. */
	public String screen() {
		StringBuilder text = new StringBuilder();
		Activity activity = top();
		if (activity != null) {
			text.append("== ").append(activity.getClass().getSimpleName()).append('\n');
			describe(activity.getWindow().getDecorView(), text, "  ");
		}
		if (ShadowToast.shownToastCount() > toastsShown) {
			toastsShown = ShadowToast.shownToastCount();
			text.append("== toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && ownedByTop(dialog)) {
				text.append("== dialog\n");
				describe(dialog.getWindow().getDecorView(), text, "  ");
			}
		}
		return text.toString();
	}

	/** Whether the dialog belongs to the top activity; those of screens below it are hidden. */
	private boolean ownedByTop(Dialog dialog) {
		Context context = dialog.getContext();
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context == top();
	}

	private static void describe(View view, StringBuilder text, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(indent).append(view.isClickable() ? "[" : "").append(((TextView) view).getText())
					.append(view.isClickable() ? "]" : "").append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), text, indent);
			}
		}
	}

	/**
	 * Clicks the shown view whose text is label, or its clickable parent, or picks the row of a list
	 * that holds it, in a dialog first; false when there is none.
	 */
	public boolean click(String label) {
		List<View> roots = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && ownedByTop(dialog)) {
				roots.add(0, dialog.getWindow().getDecorView());
			}
		}
		if (top() != null) {
			roots.add(top().getWindow().getDecorView());
		}
		for (View root : roots) {
			for (View view = find(root, label); view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
				if (view.isClickable()) {
					return view.performClick();
				}
				if (view.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) view.getParent();
					int position = list.getPositionForView(view);
					return list.performItemClick(view, position, list.getItemIdAtPosition(position));
				}
			}
		}
		return false;
	}

	private static View find(View view, String label) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
