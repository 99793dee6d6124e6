/*
 * Checked exception for download configuration errors, built from a message only.
 */
package cn.brirovo.rootangel.download.exception;

/**
 *  配置异常
 *
 */
public final class ConfigException extends DownloadException
{

    public ConfigException(String detailMessage)
    {
        super(detailMessage);
    }

}
