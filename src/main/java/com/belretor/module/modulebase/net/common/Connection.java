package com.belretor.module.modulebase.net.common;

/**
 * 数据连接的接口。
 * @param <T> 连接的信息的类型，即 Info 的参数类
 *            型。
 * @param <L> 监听回调的接口。
 */
public interface Connection<T extends ConnectionInfo, L extends ConnectionCallback> {

    /**
     * 返回结果。
     * @param url      连接的 URL。
     * @param data     数据的内容。
     * @param mimeType 数据 MIME 的类型。
     */
    byte[] request(String url, byte[] data, String mimeType);

    /**
     * 返回连接的信息对象。
     */
    public T getConnInfo();

    /**
     * 注册一个监听。
     */
    public void registerCallback(L callback);

}
