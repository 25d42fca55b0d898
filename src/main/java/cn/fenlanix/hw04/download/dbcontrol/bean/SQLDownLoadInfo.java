/*
 * Holds one download's fixed identity, made up of its id, url, target file and book name, plus two
 * counters. The download worker writes those counters while the listeners read them on the main
 * thread.
 */
package cn.fenlanix.hw04.download.dbcontrol.bean;

/** One download task's state. */
public class SQLDownLoadInfo {
    private final String taskID;
    private final String url;
    private final String fileName;
    private final String bookName;
    /**
     * Filled from the response's content length just before onStart, and stays 0 until then.
     */
    private long fileSize;
    /**
     * Starts at 0, and the worker adds each written chunk's length to it.
     */
    private long downloadSize;

    public SQLDownLoadInfo(String taskID, String url, String fileName, String bookName) {
        this.taskID = taskID;
        this.url = url;
        this.fileName = fileName;
        this.bookName = bookName;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getUrl() {
        return url;
    }

    /** The file that the download is written to. */
    public String getFileName() {
        return fileName;
    }

    public String getBookName() {
        return bookName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }
}
