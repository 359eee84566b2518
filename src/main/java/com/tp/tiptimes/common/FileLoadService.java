/*
 * Downloads the file at fileLoadInfo's URL on a worker thread and hands the cached result to that
 * object's listener. run checks the URL, then downLoadFile streams an HTTP GET into a
 * timestamp-named .pdf in CacheManager's temp folder, calling loading as bytes arrive when
 * hasProgress is set. The download can be cancelled through actionStatus, which is checked after
 * each read. The finished file goes into CacheManager keyed by URL, and the listener's loaded
 * receives the cached copy. Errors reach loadFail only while the host controller is still in the
 * holder state.
 */
package com.tp.tiptimes.common;

import com.tp.tiptimes.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * 文件加载Service
 * 
 */
public class FileLoadService implements Runnable {
	
	private FileLoadInfo fileLoadInfo;
	
	public FileLoadService(FileLoadInfo fileLoadInfo ) {
		this.fileLoadInfo = fileLoadInfo;
	}

	@Override
	public void run() {
		L.d(L.TAG,"no hit: start download form" + fileLoadInfo.getUrl());
		try {
			// An empty URL ends run here with only a log entry.
			if (fileLoadInfo.getUrl().equals("")) {
				L.e(L.TAG, "文件下载地址为空!不去下载");
				return ;
			}
			downLoadFile(fileLoadInfo.hasProgress());
		} catch (Exception e) {
			e.printStackTrace();
			// Once the host controller has left the holder state, the failure is only logged.
			if (fileLoadInfo.controllerStatus == JDIInfo.CONTROLLER_STATUS_HOLDER) {
				fileLoadInfo.getOnFileLoadListener().loadFail(Message.obtainMessage(e.getMessage()));
			} else {
				L.d(L.TAG, fileLoadInfo.getUrl() + "宿主控制器destroy!");
			}
		}
		ThreadPoolManager.removeFileTask(fileLoadInfo);
	}

	/**
	 * 下载文件
	 * 
	 * @throws Exception
	 */
	private void downLoadFile(boolean hasProgress) throws Exception {
		L.e(L.TAG,"下载文件:" + fileLoadInfo.getUrl());
		URL url = new URL(fileLoadInfo.getUrl());
		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection();
		connection.setRequestMethod("GET");
		connection.setConnectTimeout(5000);
		// getContentLength is -1 when the server gives no length, so then only the 30 KB rule
		// below triggers progress.
		float lenghtOfFile = connection.getContentLength(); // 获取文件大小
		L.i(L.TAG, lenghtOfFile + "长度");

		// createNewFile returns false if the name already exists, for example when two downloads
		// start in the same millisecond.
		File tempFile = new File(CacheManager.getTempDic(), new Date().getTime()
				+ ".pdf");
		if (!tempFile.createNewFile()) { // 创建文件失败!
			connection.disconnect();
			throw new Exception("文件下载失败,创建文件失败!");
		}
		FileOutputStream outputStream = null;
		InputStream input = null;
		try {
			outputStream = new FileOutputStream(tempFile);
			input = connection.getInputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			int increament = 0; // 更新进度
			long total = 0;
			while ((len = input.read(buffer)) > 0) { // 读取文件
				// The finally block below still runs after this return.
				if (fileLoadInfo.actionStatus != FileLoadInfo.ACTION_STATUS_HOLDE) {
					L.d(L.TAG,fileLoadInfo.getUrl() + "下载取消!");
					tempFile.delete();
					outputStream.close();
					input.close();
					connection.disconnect();
					return;
				}
				if (hasProgress) { // 是否需要更新
					increament += len;
					total += len;
					// With full 1024-byte reads, increament first passes 30720 at 31744 bytes, so
					// loading fires about every 31 reads and once more when total equals the
					// reported length.
					if (increament > 30 * 1024 || total == lenghtOfFile) { // 大于30k更新
						fileLoadInfo.getOnFileLoadListener().loading(lenghtOfFile,total);
						increament = 0;
					}
				}
				outputStream.write(buffer, 0, len);
			}
			// loaded fires only when putFile reports success, and it receives the file from
			// getFile, not tempFile.
			if (CacheManager.putFile(fileLoadInfo.getUrl(), tempFile,-1)) { // 保存文件
				File file = CacheManager.getFile(fileLoadInfo.getUrl()); // 缓存文件
				fileLoadInfo.getOnFileLoadListener().loaded(file,fileLoadInfo.getUrl());
			}
		} finally { // also on failure
			// The temp file is deleted on every exit, so only the cache keeps the downloaded data.
			tempFile.delete(); // 删除临时文件
			if (outputStream != null) {
				outputStream.close();
			}
			if (input != null) {
				input.close();
			}
			connection.disconnect();
		}
	}

}
