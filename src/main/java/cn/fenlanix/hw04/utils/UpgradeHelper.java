/*
 * Downloads an update package over HTTP into a fixed file under Constant.PATH_DATA and hands that
 * file to the system package installer. downLoadFile writes the response body to PATH_DATA +
 * "updata.apk" and returns that File. It returns null on a malformed URL, an HTTP status of 400 or
 * higher, or an I/O error. openFile and installAPK then build an ACTION_VIEW intent for the same
 * path. installAPK first runs changeApkFileMode to widen directory and file permissions so the
 * installer process can read the package.
 */
package cn.fenlanix.hw04.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 更新app下载，安装
 */
public class UpgradeHelper {
    /**
     * 返回下载文件
     */
    public static File downLoadFile(Context context, String httpUrl) {

        // mkdir creates only one directory level, so the parents of PATH_DATA must already exist
        // for the later FileOutputStream to succeed.
        File tmpFile = new File(Constant.PATH_DATA);
        if (!tmpFile.exists()) {
            tmpFile.mkdir();
        }
        // Removes a package left by an earlier run before the new one is written to the same path.
        final File file = new File(Constant.PATH_DATA + "updata.apk");
        if (file.exists())
            file.delete();
        URL url = null;
        try {
            url = new URL(httpUrl);

            try {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try (InputStream input = connection.getInputStream();
                     FileOutputStream output = new FileOutputStream(file)) {
                    byte[] buffer = new byte[256];
                    int count = 0;
                    connection.connect();
                    // Client and server errors (400 and up) return null instead of a File, so
                    // callers must check for null before installing.
                    if (connection.getResponseCode() >= 400) {
                        return null;
                    } else {
                        // Copies in 256-byte chunks until read returns -1 at end of stream. For
                        // example, a 1,000-byte body takes four reads of 256, 256, 256 and 232
                        // bytes.
                        while (input != null) {
                            count = input.read(buffer);
                            if (count <= 0) {
                                break;
                            }
                            output.write(buffer, 0, count);
                        }
                    }
                } finally {
                    // Runs after try-with-resources has closed both streams, on the normal path
                    // and on the early null return alike.
                    connection.disconnect();
                }
            } catch (IOException e) {
                return null;
            }

            return file;
        } catch (MalformedURLException e) {
            return null;
        }

    }

    /**
     * 安装,打开APK文件
     *
     * @param aty
     * @param file
     */
    public static void openFile(Activity aty, File file) {
        try {

            installAPK(aty, new File(Constant.PATH_DATA + "updata.apk").getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安装下载文件
     *
     * @param mContext
     * @param path
     */
    public static void installAPK(Activity mContext, String path) {
        try {
            // Permissions are changed before the intent is built so the file is readable by the
            // time the installer opens it.
            changeApkFileMode(new File(path));
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            File file = new File(path);
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fileUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
            } else {
                fileUri = Uri.fromFile(file);
            }
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a FileProvider not configured for PATH_DATA, shows a localized
            // install-failed toast instead of crashing.
            MyToast.showShortToast(mContext, Tools.convertToCurrentLanguage("安装失败"));
        }
    }

    /**
     * Sets the parent directory to 755 and the package to 644 so other processes can traverse and
     * read it. exec starts each command without waiting for it, and an IOException from starting a
     * command is only logged.
     */
    public static void changeApkFileMode(File saveFile) {
        try {
            String command = "chmod 755 " + saveFile.getParent();
            Runtime.getRuntime().exec(command);
            String command2 = "chmod 644 " + saveFile.getAbsolutePath();
            Runtime.getRuntime().exec(command2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
