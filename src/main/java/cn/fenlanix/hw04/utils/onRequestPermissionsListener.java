/*
 * Two callback hooks named for the points before and after a permission request.
 */
package cn.fenlanix.hw04.utils;

public interface onRequestPermissionsListener {

    void onRequestLater();

    void onRequestBefore();
}
