package cn.fenlanix.hw04.ui.widght.page;

/** How pages turn: COVER slides the page off sideways, SCROLL scrolls the text up and down. */
public enum PageMode {
    COVER, SCROLL
}
