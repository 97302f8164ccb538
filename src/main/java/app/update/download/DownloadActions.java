package app.update.download;

/**
 * @描述: 下载应用程序action
 */
public class DownloadActions {
    /**
     * 开始下载
     */
    public static final String START_DOWNLOAD_ACTION = "apk.service.start.download";

    /**
     * 完成下载
     */
    public static final String FINISH_DOWNLOAD_ACTION = "apk.service.finish.download";

    /**
     * 下载中
     */
    public static final String DOWNLOADING_ACTION = "apk.service.downloading";
}
