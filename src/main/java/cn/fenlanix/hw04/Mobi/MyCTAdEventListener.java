package cn.fenlanix.hw04.Mobi;

import com.colorfast.kern.callback.AdEventListener;

/** The app's ColorFast ad listener: each callback does nothing unless the caller overrides it. */
public class MyCTAdEventListener extends AdEventListener {
}
