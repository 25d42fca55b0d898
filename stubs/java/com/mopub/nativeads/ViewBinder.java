/*
 * Stand-in for the MoPub ads SDK: the binding of native ad parts to layout ids. Native requests
 * through the stand-in always end in no-fill, so nothing is ever bound; nothing is shown and
 * nothing is ever paid.
 */
package com.mopub.nativeads;

public class ViewBinder {

    private ViewBinder() {
    }

    public static final class Builder {

        public Builder(int layoutId) {
        }

        public Builder mainImageId(int mainImageId) {
            return this;
        }

        public Builder iconImageId(int iconImageId) {
            return this;
        }

        public Builder titleId(int titleId) {
            return this;
        }

        public Builder textId(int textId) {
            return this;
        }

        public Builder privacyInformationIconImageId(int privacyInformationIconImageId) {
            return this;
        }

        public Builder callToActionId(int callToActionId) {
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder();
        }
    }
}
