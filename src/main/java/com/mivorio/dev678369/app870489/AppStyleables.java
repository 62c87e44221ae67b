package com.mivorio.dev678369.app870489;

/**
 * Styleable attribute sets of the app's views, declared in res/values/attrs.xml.
 */
final class AppStyleables {

    private AppStyleables() {
    }

    static final class AspectRatioStyleable {

        /**
         * 0 fit type, 1 height ratio, 2 parent id, 3 width ratio.
         */
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private AspectRatioStyleable() {
        }
    }
}
