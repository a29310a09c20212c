/*
 * Wraps a DownloadManager and reads one download's row by id, returning its progress and status as
 * an int array. The cursor is closed in every case, even if reading a column throws.
 */
package zalrira.android.utlies;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * 查询DownloadManager中下载任务的进度和状态
 */
public class DownloadManagerPro {
	public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
	private DownloadManager downloadManager;

	public DownloadManagerPro(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	/**
	 * 返回 {已下载字节, 总字节, 状态}，没有该任务时为 {-1, -1, 0}
	 */
	public int[] getBytesAndStatus(long downloadId) {
		// These defaults stay when no row matches, so callers can tell a missing id from a real
		// status. Index 2 holds a DownloadManager.STATUS_* value.
		int[] bytesAndStatus = new int[] { -1, -1, 0 };
		Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
		try {
			if (c != null && c.moveToFirst()) {
				bytesAndStatus[0] = (int) c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = (int) c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return bytesAndStatus;
	}
}
