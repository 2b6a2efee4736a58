package com.belretor.module.modulebase.net.http;

import com.belretor.module.modulebase.net.common.ConnectionInfo;
import com.belretor.module.modulebase.net.http.okhttp.OKhttpConn;

/**
 * 数据的 HTTP 连接对象。
 */
public class DataHttpConnection {

	@SuppressWarnings("unused")
	private static final String TAG = DataHttpConnection.class.getSimpleName();

	/**
	 * Every public method delegates here; this wrapper only picks OKhttpConn as the
	 * implementation.
	 */
	private BaseHttpConnection baseHttpConnection;

	/**
	 * 默认使用 OKhttpConn。
	 */
	public DataHttpConnection() {
		this.baseHttpConnection = new OKhttpConn();
	}

	/**
	 * 构造方法。
	 * @param appUrlType 标识选择的 URL 类型。
	 */
	public DataHttpConnection(int appUrlType) {
		this.baseHttpConnection = new OKhttpConn(appUrlType);
	}

	/**
	 * {@link #request(String, byte[], String)}。
	 * @param url URL 地址。
	 * @return 返回结果字节数组。
	 */
	public byte[] request(String url) {
		// Sends with null data and null mimeType; OKhttpConn decides what a null body means.
		return request(url, null, null);
	}
	
	/**
	 * {@link #request(String, byte[], String)}
	 */
	public byte[] request(String url, byte[] data) {
		// mimeType stays null, so only the data is set.
		return request(url, data, null);
	}

	/**
	 * 返回结果。
	 * @param url      连接的 URL。
	 * @param data     数据的内容。
	 * @param mimeType 数据 MIME 的类型。
	 */
	public byte[] request(String url, byte[] data, String mimeType) {
		return baseHttpConnection.request(url, data, mimeType);
	}

    /**
     * 返回连接的信息对象。
     */
	public ConnectionInfo getConnInfo() {
		return baseHttpConnection.getConnInfo();
	}

	/**
	 * 下载到文件。
	 * @param url      将要下载的 URL。
	 * @param filePath 下载到的文件路径。
	 */
	public boolean downloadToFile(String url, String filePath) {
		return baseHttpConnection.downloadToFile(url, filePath);
	}

	/**
	 * 注册一个监听。
	 */
	public void registerCallback(DataHttpConnectionListener listener) {
		// The listener is stored on the wrapped connection; registering again replaces the
		// previous one.
		baseHttpConnection.registerCallback(listener);
	}

}
