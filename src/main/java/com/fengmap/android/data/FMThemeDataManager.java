package com.fengmap.android.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fengmap.android.utils.FMFileUtils;
import com.fengmap.android.utils.FMLog;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 地图主题管理，通过该类可以从服务器下载主题包，并提供主题本地存储位置的查询、删除等操作。
 *
 */
public final class FMThemeDataManager extends FMDataManager {
	/**
	 * 单例实例
	 **/
	private static volatile FMThemeDataManager instance;
	/**
	 * 多张主题请求句柄
	 **/
	private HashMap<String, RequestHandle> requestHandles = new HashMap<String, RequestHandle>();

	private FMThemeDataManager() {
	}

	/**
	 * 地图主题文件管理器
	 * 
	 * @return 地图主题文件管理器实例
	 */
	public static FMThemeDataManager getDataManager() {
		// The null check is repeated under the lock, so concurrent callers share one instance.
		if (instance == null) {
			synchronized (FMThemeDataManager.class) {
				if (instance == null) {
					instance = new FMThemeDataManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取导航主题对应压缩包文件路径
	 * 
	 * @param tid
	 *            主题id
	 * @return 主题包路径
	 * 
	 */
	public String getFMThemePackagePath(String tid) {
		return FMDataManager.getFMThemeResourceDirectory() + tid + ".zip";
	}

	/**
	 * 获取主题包下载时的临时文件路径
	 * 
	 * @param pThemeId
	 *            主题id
	 * @return 临时文件路径
	 */
	private String getThemeTempPath(String pThemeId) {
		// The download writes to a ".zip_temp" file and renames it only after success, so a
		// partial package never sits at the .zip path.
		return FMDataManager.getFMThemeResourceDirectory() + pThemeId + ".zip_temp";
	}

	/**
	 * 获取主题包文件目录
	 * 
	 * @param tid
	 *            主题id
	 * @return 文件目录
	 */
	public static String getFMThemeFileDirectory(String tid) {
		return FMDataManager.getFMThemeResourceDirectory() + tid + File.separator;
	}

	/**
	 * 获取导航主题文件完整路径
	 * 
	 * @return 导航主题文件路径
	 * @param tid
	 *            主题id
	 */
	public static String getFMThemeFilePath(String tid) {
		return getFMThemeFileDirectory(tid) + tid + ".theme";
	}

	/**
	 * 地图主题下载，
	 *
	 * <pre>
	 * 主题包会下载并解压到本地对应目录，可以通过{@link #getFMThemeFilePath(String)}获取文件路径。
	 * 下载结果通过地图消息处理器返回。
	 * </pre>
	 *
	 * @param context
	 *            上下文
	 * @param themeId
	 *            主题id
	 * @param mapHandler
	 *            地图消息处理器
	 */
	public void download(Context context, final String themeId, final Handler mapHandler) {
		final String dirName = getFMThemeResourceDirectory();
		File resourcePath = new File(dirName);
		if (!resourcePath.exists()) {
			resourcePath.mkdir();
		}

		String themeDownloadUrl = "https://source.example/theme/" + themeId + ".zip";
		File targetFile = new File(getThemeTempPath(themeId));
		if (false == targetFile.exists()) {
			try {
				targetFile.createNewFile();
			} catch (IOException e) {
				FMLog.le("FMThemeDataManager#createNewFile", e.getMessage());
			}
		}
		// 支持断点续传
		RangeFileAsyncHttpResponseHandler responseHandler = new RangeFileAsyncHttpResponseHandler(targetFile) {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				requestHandles.remove(themeId);
				// On failure the partial temp file is deleted, so the next download starts from
				// zero. Status 404 becomes message 21, and anything else becomes 20.
				file.delete();
				if (statusCode == 404) {
					Message msg = mapHandler.obtainMessage(21);
					msg.obj = getFMThemeFilePath(themeId);
					mapHandler.sendMessage(msg);
				} else {
					Message msg = mapHandler.obtainMessage(20);
					msg.obj = getFMThemeFilePath(themeId);
					mapHandler.sendMessage(msg);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				requestHandles.remove(themeId);
				File targetFile = new File(dirName, themeId + ".zip");
				int what = 22;
				// The temp file is renamed to the .zip, the archive is unpacked into the theme
				// directory, and then both files are deleted.
				file.renameTo(targetFile);
				try {
					FMFileUtils.decompressionZipFile(targetFile, getFMThemeFileDirectory(themeId));

				} catch (Exception e) {
					FMLog.le("theme", "theme package  errors!");
					what = 20;
				}
				targetFile.delete();
				file.delete();
				// Message 22 reports the unpacked theme; an archive that fails to unpack is
				// reported as a failed download, message 20.
				Message msg = mapHandler.obtainMessage(what);
				msg.obj = getFMThemeFilePath(themeId);
				mapHandler.sendMessage(msg);
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
			}
		};

		// The request has a 10-second timeout and retries up to 5 times, 1500 ms apart.
		RequestHandle handle = HttpRequestManager.getInstance().setTimeout(10 * 1000).setMaxRetriesAndTimeout(5, 1500)
				.get(context, themeDownloadUrl, null, responseHandler);
		requestHandles.put(themeId, handle);
	}

	@Override
	public File getLocalData(String tid) {
		File themeFile = new File(getFMThemeFilePath(tid));
		return !themeFile.exists() ? null : themeFile;
	}

	/**
	 * 删除指定主题id的本地主题文件及主题包
	 *
	 * @param tid
	 *            主题id
	 */
	@Override
	public void deleteLocalData(String tid) {
		File fmapFile = new File(getFMThemeFileDirectory(tid));
		if (fmapFile.exists()) {
			File childFiles[] = fmapFile.listFiles();
			for (File f : childFiles) {
				// The files go first, then their directory, which can only be deleted once empty.
				f.delete();
			}
			fmapFile.delete();
		}

		File themeZipFile = new File(getFMThemePackagePath(tid));
		themeZipFile.delete();
	}

	/**
	 * 删除所有主题文件，名称包含2001的除外
	 */
	@Override
	public void deleteAllLocalData() {
		String mScene = getFMThemeResourceDirectory();
		File mSceneFile = new File(mScene);
		if (mSceneFile.isDirectory()) {
			File childFiles[] = mSceneFile.listFiles();
			for (File newFile : childFiles) {
				// Any entry whose name contains "2001" is kept. For other directories only the
				// children are deleted, not the directory itself.
				if (!newFile.getName().contains("2001"))
					if (newFile.isDirectory()) {
						File childFiles1[] = newFile.listFiles();
						for (File f : childFiles1) {
							f.delete();
						}
					} else {
						newFile.delete();
					}
			}
		}
	}

	@Override
	public void cancelAllDownloadTask() {
		HttpRequestManager.getInstance().cancelAllRequests();
		// The handle map is cleared along with the requests, so later cancelDownloadTask calls
		// find nothing to cancel.
		requestHandles.clear();
	}

	@Override
	public void cancelDownloadTask(String id) {
		if (requestHandles.containsKey(id)) {
			RequestHandle handle = requestHandles.get(id);
			if (!handle.isFinished()) {
				HttpRequestManager.getInstance().cancelRequest(handle);
				requestHandles.remove(id);
			}
		}
	}
}
