/*
 * Manages map data packages stored under the map resource directory as <id>/<id>.fmap, covering
 * path lookup, deletion, version checks and HTTP download. A check first calls the check endpoint;
 * on success it asks for the map's newest version, then downloads a newer version or reports it,
 * and on any failure it reports based on the local file. Results go to the caller's Handler as
 * Message codes, or to an OnFMMapDataVersionCheckListener: 100 with the map id when no local file
 * exists, 0 with a MAP_ID/MAP_NEED_UPGRADE/MAP_VERSION/MAP_NEED_NOTIFY bundle, 1 with the written
 * path, 11 on a write error, or a server error_code. Each in-flight RequestHandle is kept in
 * requestHandles under its map id so it can be cancelled. A ConnectionTimeoutMonitor thread per
 * check uses the shared requestIdle flag to cancel a check that got no response in time.
 */
package com.fengmap.android.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fengmap.android.FMMapSDK;
import com.fengmap.android.analysis.navi.FMNaviAnalyserCache;
import com.fengmap.android.analysis.search.FMSearchAnalyserCache;
import com.fengmap.android.map.FMMap;
import com.fengmap.android.map.FMMapUpgradeInfo;
import com.fengmap.android.map.event.OnFMMapDataVersionCheckListener;
import com.fengmap.android.utils.FMFileUtils;
import com.fengmap.android.utils.FMLog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图数据管理器，用于管理地图数据包，包括地图数据包的下载、更新、删除等操作。
 *
 */
public final class FMMapDataManager extends FMDataManager {
	/**
	 * 单例实例
	 **/
	private static volatile FMMapDataManager instance = null;
	/**
	 * 单张地图检查升级或下载请求句柄
	 **/
	private Map<String, RequestHandle> requestHandles = Collections.synchronizedMap(new HashMap<String, RequestHandle>());
	/**
	 * 为true时表示检查请求尚未收到响应，超时监控线程将取消该请求
	 **/
	private volatile boolean requestIdle = true;

	/**
	 * Private, so instances come only from getDataManager.
	 */
	private FMMapDataManager() {
	}

	/**
	 * 地图数据管理器单例
	 * 
	 * @return 地图数据管理器实例
	 */
	public static FMMapDataManager getDataManager() {
		// The null check is repeated under the lock, so two threads that both see null build
		// one instance.
		if (null == instance) {
			synchronized (FMMapDataManager.class) {
				if (null == instance) {
					instance = new FMMapDataManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取导航电子地图所在目录
	 * 
	 * @param mapId
	 *            地图id号
	 * @return 电子地图文件所在目录
	 */
	public static String getFMMapFileDirectory(String mapId) {
		// Plain concatenation: the id is appended directly to the resource directory string, then
		// a separator.
		return FMDataManager.getFMMapResourceDirectory() + mapId + File.separator;
	}

	/**
	 * 获取导航电子地图文件路径
	 * 
	 * @param mapId
	 *            地图id号
	 * @return 电子地图文件完整路径
	 */
	public static String getFMMapFilePath(String mapId) {
		// The file name repeats the id, so id "m1" resolves to the m1 directory plus "m1.fmap";
		// getMapIdFromPath depends on this shape.
		return getFMMapFileDirectory(mapId) + mapId + ".fmap";
	}

	@Override
	public File getLocalData(String mapId) {
		File localMapFile = new File(getFMMapFilePath(mapId));
		// Returns null rather than a File that does not exist, so callers can treat null as no
		// downloaded map.
		return !localMapFile.exists() ? null : localMapFile;
	}

	@Override
	public void deleteLocalData(String id) {
		// Only the direct children are removed before the directory itself; File.delete removes a
		// directory only once it is empty, which is why the children go first.
		File fmapFile = new File(getFMMapFileDirectory(id));
		if (fmapFile.isDirectory()) {
			File childFiles[] = fmapFile.listFiles();
			for (File f : childFiles) {
				f.delete();
			}
		}
		fmapFile.delete();
	}

	@Override
	public void deleteAllLocalData() {
		// 删除Maps目录下所有文件，包括目录及文件
		String maps = FMDataManager.getFMMapResourceDirectory();
		File mapFile = new File(maps);
		if (mapFile.isDirectory()) {
			// Walks two levels: each map directory is emptied of its direct entries before it is
			// deleted, and plain top-level files are deleted directly.
			File childFiles[] = mapFile.listFiles();
			for (File f : childFiles) {
				if (f.isDirectory()) {
					File mapChildFiles[] = f.listFiles();
					for (File mapFiles : mapChildFiles) {
						mapFiles.delete();
					}
				}
				f.delete();
			}
		}
	}

	/**
	 * 判断指定id地图数据是否存在
	 * 
	 * @param mapId
	 *            地图id号
	 * @return true 表示当前地图数据存在，否则返回false
	 */
	public boolean isExists(String mapId) {
		// Tests the .fmap file, not the directory, so an empty directory left by downloadMapData's
		// mkdir still counts as absent.
		File mapFile = new File(getFMMapFilePath(mapId));
		return mapFile.exists();
	}

	/**
	 * 地图数据下载，该方法将对本地地图版本与服务器上的最新地图版本做对比，需要时下载或提示升级。
	 *
	 * @param context
	 *            上下文
	 * @param mapId
	 *            地图Id
	 * @param localVersion
	 *            本地地图版本号，为0时直接下载
	 * @param autoUpgrade
	 *            是否自动升级，true直接升级，false需要手动升级
	 * @param mapHandler
	 *            地图操作消息处理器
	 */
	public void download(Context context, String mapId, int localVersion, boolean autoUpgrade, Handler mapHandler) {
		// With localVersion 0, no newest-version query is made and the map is downloaded as soon
		// as the check endpoint answers successfully.
		checkAndDownload(context, mapId, localVersion, autoUpgrade, mapHandler);
	}

	/**
	 * 地图数据检测，检测服务器上的地图版本号，通过监听接口返回地图数据最新版本号。
	 * <p>
	 * 请求失败时返回服务器错误码或本地地图版本号。
	 *
	 * @param pContext
	 *            上下文
	 * @param pMapPath
	 *            本地地图路径
	 * @param pListener
	 *            地图数据版本检查监听器
	 */
	public void checkDataVersion(Context pContext, String pMapPath, OnFMMapDataVersionCheckListener pListener) {
		// The id comes from the file name and the version from the file itself, so pMapPath must
		// end in <id>.fmap.
		final String mapId = getMapIdFromPath(pMapPath);
		final int localVersion = FMMap.getVersion(pMapPath);
		// 引擎地图检查api
		String mapCheckUrl = "https://cloud.example/sdk/check";
		// The check response body is never read; any successful response only leads on to the
		// second request for the newest version.
		RequestHandle checkHandle = HttpRequestManager.getInstance().setTimeout(1001).get(pContext, mapCheckUrl, null,
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Marks that a response arrived, so the monitor thread started below neither
				// cancels nor reports a fallback.
				requestIdle = false;
				// The newest-version request's handle replaces the check handle under the same map
				// id, so cancelDownloadTask(mapId) reaches the request still in flight.
				requestHandles.put(mapId,
						HttpRequestManager.getInstance().setTimeout(1001)
								.get(pContext, "https://cloud.example/sdk/recentVersion/" + mapId + "?keyValue="
										+ FMMapSDK.getSDKKey(), null,
										new AsyncHttpResponseHandler() {
											@Override
											public void onSuccess(int pStatus, Header[] pHeaders, byte[] pBytes) {
												requestHandles.remove(mapId);
												if (null != pListener) {
													if (null == pBytes) {
														FMLog.le("FMMapDataManager#getNewestVersion",
																"failed to get version of map...");
														pListener.onMapDataCheck(0, localVersion);
													} else {
														try {
															String resultJson = new String(pBytes);
															JSONObject versionJsonObj = new JSONObject(resultJson);
															// Only success true reports the server's
															// dataVersion, e.g. success true with dataVersion 7
															// gives onMapDataCheck(0, 7); success false or
															// malformed JSON falls through to report the local
															// version.
															if (versionJsonObj.getBoolean("success")) {
																int version = versionJsonObj
																		.getInt("dataVersion");
																pListener.onMapDataCheck(0, version);
																return;
															}
														} catch (JSONException e) {
														}
														pListener.onMapDataCheck(0, localVersion);
													}
												}
											}

											@Override
											public void onFailure(int pStatus, Header[] pHeaders, byte[] pBytes,
													Throwable pThrowable) {
												requestHandles.remove(mapId);
												if (null != pListener) {
													if (pBytes != null) {
														String checkJsonStr = new String(pBytes);
														try {
															JSONObject checkJson = new JSONObject(checkJsonStr);
															// A failure body with error_code reports
															// (error_code, 0), so the version argument is 0 here
															// rather than the local version.
															int checkErrorCode = checkJson
																	.getInt("error_code");
															pListener.onMapDataCheck(checkErrorCode, 0);
														} catch (JSONException e) {
															pListener.onMapDataCheck(0, localVersion);
														}
													} else {
														pListener.onMapDataCheck(0, localVersion);
													}
												}
											}
										}));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				requestIdle = false;
				requestHandles.remove(mapId);
				if (null != pListener) {
					if (null != responseBody) {
						String checkJsonStr = new String(responseBody);
						try {
							JSONObject checkJson = new JSONObject(checkJsonStr);
							int checkErrorCode = checkJson.getInt("error_code");
							pListener.onMapDataCheck(checkErrorCode, 0);
						} catch (JSONException e1) {
							pListener.onMapDataCheck(0, localVersion);
						}
					} else {
						pListener.onMapDataCheck(0, localVersion);
					}
				}
			}
		});
		// The onSuccess above puts the second request's handle under this same key.
		requestHandles.put(mapId, checkHandle);
		// 检查请求超时未响应时由监控线程取消请求
		ConnectionTimeoutMonitor monitorThread = new ConnectionTimeoutMonitor(mapId, localVersion, pListener, 1001);
		monitorThread.start();
	}

	/**
	 * HTTP方式进行地图数据升级
	 *
	 * @param pContext
	 *            上下文
	 * @param pInfo
	 *            FMMapUpgradeInfo
	 * @param pProgressListener
	 *            地图数据下载监听器
	 * @param pMapHandler
	 *            地图操作消息处理器
	 */
	public void upgrade(Context pContext, FMMapUpgradeInfo pInfo, OnFMDownloadProgressListener pProgressListener,
			Handler pMapHandler) {
		// Does nothing when no upgrade is needed; downloadMapData gets autoUpgrade true, so any
		// fallback message it sends carries MAP_NEED_NOTIFY false.
		if (pInfo.isNeedUpgrade()) {
			String mapDir = getFMMapFileDirectory(pInfo.getMapId());
			File nativeDir = new File(mapDir);
			if (!nativeDir.exists()) {
				// mkdir creates only the map's own directory, so the resource directory must
				// already exist.
				nativeDir.mkdir();
			}
			downloadMapData(pContext, pInfo.getMapId(), pInfo.getVersion(), true, pProgressListener, pMapHandler);
		}
	}

	private void checkAndDownload(Context context, String mapId, int version, boolean autoUpgrade,
			Handler mapHandler) {
		// 引擎地图检查api
		String mapCheckUrl = "https://cloud.example/sdk/check";
		// Success hands over to queryNewestVersion; failure reports from the local file alone,
		// without asking for a version.
		RequestHandle checkHandle = HttpRequestManager.getInstance().setTimeout(1001).get(context, mapCheckUrl, null,
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				requestIdle = false;
				queryNewestVersion(context, mapId, version, autoUpgrade, mapHandler);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				requestIdle = false;
				String mapFilePath = getFMMapFilePath(mapId);
				// 判断是否需要新建本地地图
				if (!new File(mapFilePath).exists()) {
					Message msg = mapHandler.obtainMessage(100);
					msg.obj = mapId;
					mapHandler.sendMessage(msg);
				} else {
					Message msg = mapHandler.obtainMessage(0);
					Bundle data = new Bundle();
					data.putString("MAP_ID", mapId);
					data.putBoolean("MAP_NEED_UPGRADE", false);
					data.putInt("MAP_VERSION", version);
					// MAP_NEED_NOTIFY is the inverse of autoUpgrade: false when the caller asked
					// for automatic upgrades.
					data.putBoolean("MAP_NEED_NOTIFY", autoUpgrade ? false : true);
					msg.setData(data);
					mapHandler.sendMessage(msg);
				}
			}
		});
		requestHandles.put(mapId, checkHandle);
		// 检查请求超时未响应时由监控线程取消请求
		ConnectionTimeoutMonitor monitorThread = new ConnectionTimeoutMonitor(mapId, mapHandler, version, autoUpgrade,
				1001);
		monitorThread.start();
	}

	private void queryNewestVersion(Context context, String mapId, int version, boolean autoUpgrade, Handler mapHandler) {
		if (version == 0) {
			// 如果没有本地数据，直接下载最新数据
			downloadMapData(context, mapId, 0, autoUpgrade, null, mapHandler);
		} else {
			// No monitor thread watches this request; it can still be cancelled through its handle
			// in requestHandles.
			RequestHandle checkHandle = HttpRequestManager.getInstance().get(context,
					"https://cloud.example/sdk/recentVersion/" + mapId + "?keyValue=" + FMMapSDK.getSDKKey(), null,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int pStatus, Header[] pHeaders, byte[] pBytes) {
							requestHandles.remove(mapId);
							// A null body is reported as the local version with no upgrade,
							// without checking that the local file exists.
							if (null == pBytes) {
								FMLog.le("FMMapDataManager#getNewestVersion", "failed to get version of map...");

								Message msg = mapHandler.obtainMessage(0);
								Bundle data = new Bundle();
								data.putString("MAP_ID", mapId);
								data.putBoolean("MAP_NEED_UPGRADE", false);
								data.putInt("MAP_VERSION", version);
								data.putBoolean("MAP_NEED_NOTIFY", autoUpgrade ? false : true);
								msg.setData(data);
								mapHandler.sendMessage(msg);
							} else {
								try {
									String resultJson = new String(pBytes);
									JSONObject versionJsonObj = new JSONObject(resultJson);
									// Example: local 3 and server 5 with autoUpgrade false sends
									// message 0 with MAP_NEED_UPGRADE true, MAP_VERSION 5 and
									// MAP_NEED_NOTIFY true; with autoUpgrade true, version 5 is
									// downloaded instead. Local 5 and server 5 skips this block.
									if (versionJsonObj.getBoolean("success")) {
										int mapVersion = versionJsonObj.getInt("dataVersion");

										// 如果需要更新，则下载数据
										if (version < mapVersion) {
											if (autoUpgrade) {
												downloadMapData(context, mapId, mapVersion, autoUpgrade, null,
														mapHandler);
												return;
											}

											Message msg = mapHandler.obtainMessage(0);
											Bundle data = new Bundle();
											data.putString("MAP_ID", mapId);
											data.putBoolean("MAP_NEED_UPGRADE", true);
											data.putInt("MAP_VERSION", mapVersion);
											data.putBoolean("MAP_NEED_NOTIFY", true);
											msg.setData(data);
											mapHandler.sendMessage(msg);
											// Both returns stop the local-file report below from
											// sending a second message.
											return;
										}
									}
								} catch (JSONException e) {
								}

								// 判断本地地图是否存在
								File localMapFile = new File(getFMMapFilePath(mapId));
								// Reached when success is false, the server version is not newer,
								// or parsing failed; MAP_VERSION then carries the local version.
								if (!localMapFile.exists()) {
									Message msg = mapHandler.obtainMessage(100);
									msg.obj = mapId;
									mapHandler.sendMessage(msg);
								} else {
									Message msg = mapHandler.obtainMessage(0);
									Bundle data = new Bundle();
									data.putString("MAP_ID", mapId);
									data.putBoolean("MAP_NEED_UPGRADE", false);
									data.putInt("MAP_VERSION", version);
									data.putBoolean("MAP_NEED_NOTIFY", autoUpgrade ? false : true);
									msg.setData(data);
									mapHandler.sendMessage(msg);
								}
							}
						}

						@Override
						public void onFailure(int pStatus, Header[] pHeaders, byte[] pBytes, Throwable pThrowable) {
							requestHandles.remove(mapId);
							if (pBytes != null) {
								String checkJsonStr = new String(pBytes);
								try {
									JSONObject checkJson = new JSONObject(checkJsonStr);
									int checkErrorCode = checkJson.getInt("error_code");
									// A parsable error_code becomes the message code itself, with
									// the local file path as obj, and the return skips the
									// local-file fallback.
									Message msg = mapHandler.obtainMessage(checkErrorCode);
									msg.obj = getFMMapFilePath(mapId);
									mapHandler.sendMessage(msg);
									return;
								} catch (JSONException e1) {
								}

							}

							// 判断本地地图是否存在
							File localMapFile = new File(getFMMapFilePath(mapId));
							if (!localMapFile.exists()) {
								Message msg = mapHandler.obtainMessage(100);
								msg.obj = mapId;
								mapHandler.sendMessage(msg);
							} else {
								Message msg = mapHandler.obtainMessage(0);
								Bundle data = new Bundle();
								data.putString("MAP_ID", mapId);
								data.putBoolean("MAP_NEED_UPGRADE", false);
								data.putInt("MAP_VERSION", version);
								data.putBoolean("MAP_NEED_NOTIFY", autoUpgrade ? false : true);
								msg.setData(data);
								mapHandler.sendMessage(msg);
							}

						}
					});
			requestHandles.put(mapId, checkHandle);
		}
	}

	private void downloadMapData(Context context, final String mapId, int version, final boolean autoUpgrade,
			final OnFMDownloadProgressListener listener, final Handler mapHandler) {
		// The directory is created before the request so onSuccess can write the file into it;
		// mkdir creates only this last level.
		final String mapDir = getFMMapFileDirectory(mapId);
		File nativeDir = new File(mapDir);
		if (!nativeDir.exists()) {
			nativeDir.mkdir();
		}
		// The JSON POST body comes from buildRequestEntity, and the response body is written whole
		// as the map file in onSuccess.
		final RequestHandle downloadHandle = HttpRequestManager.getInstance().post(context,
				"https://cloud.example/sdk/auth/downMaps",
				buildRequestEntity(mapId, version), "application/json", new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						requestHandles.remove(mapId);
						if (responseBody == null) {
							FMLog.le("FMMapDataManager", "failed to download map data...");
							// 空的下载结果按无错误信息的失败处理
							onFailure(statusCode, headers, null, null);
						} else {
							String localMapPath = getFMMapFilePath(mapId);
							// 释放缓存的引擎
							FMNaviAnalyserCache.getFMNaviAnalyserCache().release(mapId);
							FMSearchAnalyserCache.getFMSearchAnalyserCache().release(mapId);
							// 将下载的数据写入本地地图文件
							try {

								File localMapFile = new File(localMapPath);
								if (!localMapFile.exists()) {
									localMapFile.createNewFile();
								}
								
								// Any exception from file creation or writing, or from the handler
								// and listener calls that follow, lands in the catch below and
								// reports code 11 to both.
								FMFileUtils.writeFile(localMapFile,responseBody,false);

								/** 通知加载下载完成的地图 **/
								Message msg = mapHandler.obtainMessage(1);
								msg.obj = localMapPath;
								mapHandler.sendMessage(msg);

								if (listener != null) {
									listener.onCompleted(localMapPath);
								}
							} catch (Exception e) {
								FMLog.le("downloadUseHttp", e.getMessage());
								Message m = mapHandler.obtainMessage(11);
								m.obj = localMapPath;
								mapHandler.sendMessage(m);
								if (listener != null) {
									listener.onFailure(localMapPath, 11);
								}
							}
						}
					}

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						if (null != listener) {
							// Progress goes only to the listener; the handler gets no progress
							// messages.
							listener.onProgress(bytesWritten, totalSize);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
						requestHandles.remove(mapId);
						if (null != responseBody) {
							String acquireVersionJsonStr = new String(responseBody);
							try {
								JSONObject acquireVersionJson = new JSONObject(acquireVersionJsonStr);
								// A parsable error_code goes to the listener first, then to the
								// handler as the message code, both with the local file path.
								int acquireVersionErrorCode = acquireVersionJson.getInt("error_code");
								if (null != listener) {
									listener.onFailure(getFMMapFilePath(mapId), acquireVersionErrorCode);
								}
								Message msg = mapHandler.obtainMessage(acquireVersionErrorCode);
								msg.obj = getFMMapFilePath(mapId);
								mapHandler.sendMessage(msg);
								return;
							} catch (JSONException e1) {
							}
						}

						// With no parsable error body (an empty download too), the handler and the
						// listener fall back to the same 100 (no local file) or 0 (no upgrade, keep
						// the local file) codes as the check path.
						Message msg = mapHandler.obtainMessage();
						// 判断是否需要新建本地地图
						File localMap = new File(getFMMapFilePath(mapId));
						if (!localMap.exists()) {
							msg.what = 100;
							msg.obj = mapId;
						} else {
							msg.what = 0;
							Bundle data = new Bundle();
							data.putString("MAP_ID", mapId);
							data.putBoolean("MAP_NEED_UPGRADE", false);
							data.putInt("MAP_VERSION", version);
							data.putBoolean("MAP_NEED_NOTIFY", autoUpgrade ? false : true);
							msg.setData(data);
						}
						if (null != listener) {
							listener.onFailure(getFMMapFilePath(mapId), msg.what);
						}
						mapHandler.sendMessage(msg);
					}
				});

		// Replaces any earlier handle for this map id, such as the check or version-query handle.
		requestHandles.put(mapId, downloadHandle);
	}

	@Override
	public void cancelAllDownloadTask() {
		// Cancels every request on the shared HttpRequestManager, which FMThemeDataManager uses
		// too.
		HttpRequestManager.getInstance().cancelAllRequests();
	}

	@Override
	public void cancelDownloadTask(String id) {
		RequestHandle handle = requestHandles.get(id);
		// An unknown id does nothing, and a finished handle stays in the map; only an unfinished
		// one is cancelled and removed.
		if (handle != null && !handle.isFinished()) {
			HttpRequestManager.getInstance().cancelRequest(handle);
			requestHandles.remove(id);
		}
	}

	/**
	 * 从地图文件路径获取地图Id
	 * 
	 * @param pMapPath
	 *            地图文件路径
	 * @return 地图Id
	 */
	static String getMapIdFromPath(String pMapPath) {
		// File.separator serves as the split regex, which works for "/". The last element minus
		// its final five characters (the length of ".fmap") is the id, so ".../m1/m1.fmap" gives
		// "m1". A name shorter than five characters makes substring throw
		// StringIndexOutOfBoundsException.
		String[] fileName = pMapPath.split(File.separator);
		String mapIdWithExtension = fileName[fileName.length - 1];
		return mapIdWithExtension.substring(0, mapIdWithExtension.length() - 5);
	}

	private static StringEntity buildRequestEntity(String mapId, int version) {
		// The JSON body holds five entries: the map id, with keyType fixed at 1, plus the SDK key,
		// package name and SHA-1 value from FMMapSDK.
		Map<String, Object> entityParams = new HashMap<String, Object>(5);
		entityParams.put("mapId", mapId);
		entityParams.put("keyValue", FMMapSDK.getSDKKey());
		entityParams.put("keyType", 1);
		entityParams.put("packageName", FMMapSDK.getPackageName());
		entityParams.put("sha1Code", FMMapSDK.getSha1Value());
		JSONObject entity = new JSONObject(entityParams);

		// If UTF-8 is reported as unsupported, the error is logged and null is returned.
		StringEntity httpEntity = null;
		try {
			httpEntity = new StringEntity(entity.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			FMLog.le("genHttpEntity", e.getMessage());
		}

		return httpEntity;
	}

	/**
	 * 监控地图检查超时进程
	 *
	 */
	private class ConnectionTimeoutMonitor extends Thread {
		/**
		 * Id whose requestHandles entry is cancelled on timeout.
		 */
		private String mapId;
		private int localVersion;
		private OnFMMapDataVersionCheckListener listener;
		/**
		 * Wait in milliseconds before requestIdle is checked; both constructors overwrite this
		 * default.
		 */
		private int timeout = 1001;
		private Handler handler;
		private boolean autoUpgrade;

		/**
		 * Listener form, used by checkDataVersion; handler stays null, so only the listener is
		 * notified.
		 */
		ConnectionTimeoutMonitor(String pMapId, int pVersion, OnFMMapDataVersionCheckListener listener, int timeout) {
			this.mapId = pMapId;
			this.localVersion = pVersion;
			this.listener = listener;
			this.timeout = timeout;
		}

		/**
		 * Handler form, used by checkAndDownload; listener stays null, so only the handler is
		 * notified.
		 */
		ConnectionTimeoutMonitor(String pMapId, Handler pHandler, int pVersion, boolean autoUpgrade, int timeout) {
			this.mapId = pMapId;
			this.handler = pHandler;
			this.localVersion = pVersion;
			this.timeout = timeout;
			this.autoUpgrade = autoUpgrade;
		}

		@Override
		public void run() {
			try {
				// An interrupt ends the wait early, and the flag is checked at once.
				sleep(timeout);
			} catch (InterruptedException e) {
			}
			// Still true means no check callback has run during the wait; the flag is shared by
			// all checks, so a response to any check clears it.
			if (requestIdle) {
				FMLog.i("MonitorConnectionTimeoutThread", "MonitorConnectionTimeoutThread");
				cancelDownloadTask(mapId);
				if (null != handler) {
					// 判断是否需要新建本地地图
					File localMap = new File(getFMMapFilePath(mapId));
					if (!localMap.exists()) {
						Message msg = handler.obtainMessage(100);
						msg.obj = mapId;
						handler.sendMessage(msg);
						// Reset before the early return, matching the reset at the end of run.
						requestIdle = true;
						return;
					} else {
						Message msg = handler.obtainMessage(0);
						Bundle data = new Bundle();
						data.putString("MAP_ID", mapId);
						data.putBoolean("MAP_NEED_UPGRADE", false);
						data.putInt("MAP_VERSION", localVersion);
						data.putBoolean("MAP_NEED_NOTIFY", autoUpgrade ? false : true);
						msg.setData(data);
						handler.sendMessage(msg);
					}
				}

				if (null != listener) {
					listener.onMapDataCheck(0, localVersion);
				}

			}
			// Reset for the next check whether or not a timeout fired, since the callbacks only
			// ever set it to false.
			requestIdle = true;
		}
	}
}
