/*
 * Each book download runs on a pooled worker thread: it streams the zip to disk, posts progress
 * and outcome to the main thread, then unpacks the file, deletes it and records the download. The
 * tasks map is the only cancel signal, because on every buffer the worker checks that its own info
 * is still the entry for its id. Calling addTask with an id that is still running replaces the
 * entry, so the older worker stops at its next read. Events go through post, which looks up the
 * per-task listener and the shared listener at delivery time.
 */
package cn.fenlanix.hw04.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.download.dbcontrol.bean.SQLDownLoadInfo;
import cn.fenlanix.hw04.entity.BookEntity;
import cn.fenlanix.hw04.thread.GeekThreadManager;
import cn.fenlanix.hw04.thread.ThreadPriority;
import cn.fenlanix.hw04.thread.ThreadType;
import cn.fenlanix.hw04.thread.task.GeekThread;
import cn.fenlanix.hw04.utils.AppUtils;
import cn.fenlanix.hw04.utils.FileUtils;
import cn.fenlanix.hw04.utils.HttpUtils;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads books' zip files, one task per id: the file is fetched with progress, unpacked into
 * PATH_DATA + "book/" + id and recorded as downloaded. Events reach the task's listener on the
 * main thread.
 */
public class DownLoadManager {

    /**
     * Keyed by task id; nothing here removes an entry, so a listener stays registered after its
     * task ends.
     */
    private final Map<String, DownLoadListener> listeners = new ConcurrentHashMap<>();
    /**
     * A worker keeps writing only while its id maps to its own info; if the entry is removed or
     * replaced, it stops.
     */
    private final Map<String, SQLDownLoadInfo> tasks = new ConcurrentHashMap<>();
    private DownLoadListener allTaskListener;

    /** A listener that hears every task, such as the screen that shows the downloads. */
    public void setAllTaskListener(DownLoadListener listener) {
        allTaskListener = listener;
    }

    public void setSingleTaskListener(String taskID, DownLoadListener listener) {
        listeners.put(taskID, listener);
    }

    /** Stops the task; it ends with onStop. */
    public void deleteTask(String taskID) {
        // No thread is interrupted: a worker still connecting stops at its first read, and one
        // already unpacking runs to its end and records the book.
        tasks.remove(taskID);
    }

    public void addTask(String taskID, String url, String bookName, String filePath, BookEntity entity, int type) {
        SQLDownLoadInfo info = new SQLDownLoadInfo(taskID, url, filePath, bookName);
        tasks.put(taskID, info);
        GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
            @Override
            public void run() {
                File zip = new File(filePath);
                // try-with-resources closes the response on every exit, including the early return
                // on cancel and a thrown error.
                try (Response response = HttpUtils.getOkhttpClick().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new Exception("HTTP " + response.code());
                    }
                    // OkHttp gives -1 when the server sends no length, and that -1 is then kept as
                    // the size and recorded.
                    info.setFileSize(response.body().contentLength());
                    post(taskID, l -> l.onStart(info));
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(zip)) {
                        // Reads until end of stream, and each chunk is checked for cancellation
                        // first, so a cancelled task writes no further bytes.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            if (tasks.get(taskID) != info) {
                                post(taskID, l -> l.onStop(info, false));
                                return;
                            }
                            out.write(buffer, 0, n);
                            // Running total of bytes written; for example, three full 8192-byte
                            // reads give 24576.
                            info.setDownloadSize(info.getDownloadSize() + n);
                            // One main-thread post per chunk, and the lambda holds the shared
                            // info, so by the time it runs a listener may see a larger
                            // downloadSize than when the chunk was posted.
                            post(taskID, l -> l.onProgress(info, true));
                        }
                    }
                    // onSuccess is posted before unpacking; if unZip throws, onError follows it
                    // and onZipOver never comes.
                    post(taskID, l -> l.onSuccess(info));
                    FileUtils.unZip(zip, new File(Constant.PATH_DATA + "book/" + taskID));
                    zip.delete();
                    // Recorded on the main thread, after the listeners' onStart, which records the same row as started.
                    AppUtils.runOnUI(() -> DbSeeionHelper.getInstance().addToDownloadDb(entity, type == 1, 1, info.getFileSize(), type));
                    post(taskID, l -> l.onZipOver(info));
                } catch (Exception e) {
                    e.printStackTrace();
                    post(taskID, l -> l.onError(info));
                }
                // The two-argument remove drops the entry only if it is still this task's info, so
                // a newer task with the same id is left in place.
                tasks.remove(taskID, info);
            }
        }, ThreadType.NORMAL_THREAD);
    }

    /**
     * Wraps one callback so that post can apply it to both the per-task listener and the shared
     * one.
     */
    private interface Event {
        void send(DownLoadListener listener);
    }

    /**
     * Listeners are looked up when the runnable runs on the main thread, not when it is posted, so
     * a listener set in between still gets the event.
     */
    private void post(String taskID, Event event) {
        AppUtils.runOnUI(() -> {
            DownLoadListener listener = listeners.get(taskID);
            if (listener != null) {
                event.send(listener);
            }
            if (allTaskListener != null) {
                event.send(allTaskListener);
            }
        });
    }
}
