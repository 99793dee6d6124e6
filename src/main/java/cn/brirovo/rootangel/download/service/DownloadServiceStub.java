/*
 * Abstract Binder that declares two service calls, resumeAll and startTask; subclasses supply both
 * bodies.
 */
package cn.brirovo.rootangel.download.service;

import android.os.Binder;

/**
 * 下载服务的Binder接口
 */
abstract class DownloadServiceStub extends Binder {
	public abstract void resumeAll();

	public abstract void startTask(String url, String name, String icon, long tmpLength, long totalLength, int gameId);
}
