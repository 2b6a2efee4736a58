package com.belretor.module.modulebase.net.common;

/**
 * BaseHttpConnection returns false here when the URL or network check fails.
 */
public interface DownLoader {

    /**
     * 下载到文件。
     * @param url      将要下载的 URL。
     * @param filePath 下载到的文件路径。
     */
    public boolean downloadToFile(String url, String filePath);

}
