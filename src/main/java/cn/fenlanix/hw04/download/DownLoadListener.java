package cn.fenlanix.hw04.download;

import cn.fenlanix.hw04.download.dbcontrol.bean.SQLDownLoadInfo;

/** A download's events, delivered on the main thread. */
public interface DownLoadListener {

    void onStart(SQLDownLoadInfo info);

    void onProgress(SQLDownLoadInfo info, boolean hasNetwork);

    void onStop(SQLDownLoadInfo info, boolean pause);

    void onError(SQLDownLoadInfo info);

    void onSuccess(SQLDownLoadInfo info);

    /** The book's zip has been unpacked into PATH_DATA + "book/" + the task's id. */
    void onZipOver(SQLDownLoadInfo info);
}
