/*
 * Holds waiting tasks in FIFO order for the manager's run thread. Take polls once a second under
 * the manager's lock until fewer than three tasks are active and a task is waiting. Between polls
 * it releases the lock, so other manager methods can run. Enqueue does not lock, and relies on its
 * callers in the manager holding the lock.
 */
package cn.brirovo.rootangel.download.service;

import java.util.LinkedList;

/**
 * 任务队列，同时下载任务最大为3，所以用简单的队列就够了。
 *
 */
final class DownloadQueue {

	/**
	 * 下载管理句柄
	 */
	final DownloadManager manager;
	/**
	 * 下载任务队列
	 */
	private LinkedList<DownloadTask> queue;

	public DownloadQueue(DownloadManager manager)
	{
		this.manager = manager;
		queue = new LinkedList<>();
	}
	
	/* 从队列里取出一个任务 同时最大允许3个任务下载
	 * 
	 */
	public final DownloadTask take() { 
		while (true) {
			synchronized (manager) {
				// Checking the active count and polling under one lock keeps the limit of three,
				// since the run loop adds tasks under the same lock.
				if (manager.activeTasks.size() < 3) {
					DownloadTask task = queue.poll();
					if (task != null) {
						return task;
					}
				}
			}
			try {
				// 下载数已达3个或队列为空时 让线程休息1秒
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				// An interrupt is only printed; the loop keeps waiting, so interrupting the thread
				// does not stop take.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 得到 某个位置的任务
	 * @param i
	 * @return
	 */
	public final DownloadTask getTask(int i) {
		// An index past the end gives null and does not throw.
		if (i >= size())
			return null;
		else
			return queue.get(i);
	}

	/**
	 * 加入任务队列，下载数已满时广播等待状态
	 * @param task
	 */
	public final void enqueue(DownloadTask task) {
		queue.offer(task);
		// A task that cannot start now is broadcast as waiting (type 8) right after it is added.
		if (manager.activeTasks.size() >= 3) {
            manager.broadcastTaskUpdate(task.getUrl(),
                    task.getName(),
                    task.getIcon(),
                    task.getTmpLength(),
                    task.getTotalLength(),task.getGameId());
		}
	}
	/**
	 * 得到列表大小
	 * @return
	 */
	public final int size() {
		return queue.size();
	}

	/**
	 * 移出列表
	 * @param task
	 * @return
	 */
	public final boolean remove(DownloadTask task) {
		return queue.remove(task);
	}
}
