/*
 * Base checked exception for the download code; it carries only a message.
 */
package cn.brirovo.rootangel.download.exception;

/**
 * 异常基类
 *
 */
public class DownloadException extends Exception
{

    public DownloadException(String detailMessage)
    {
        super(detailMessage);
    
    }
}
