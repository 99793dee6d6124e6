/*
 * Checked exception for download task errors, built from a message only.
 */
package cn.brirovo.rootangel.download.exception;

/**
 *  下载任务异常
 *
 */
public final class TaskException extends DownloadException
{

    public TaskException(String detailMessage)
    {
        super(detailMessage);
    }

}
