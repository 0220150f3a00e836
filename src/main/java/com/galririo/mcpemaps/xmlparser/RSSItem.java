/*
 * One map entry from the feed with six text fields, Serializable so it travels inside RSSFeed.
 * Fields stay null until set; the setters are package-private, so only the xmlparser package fills
 * them, and items made by DOMParser have every field set, with missing elements as empty strings.
 */
package com.galririo.mcpemaps.xmlparser;

import java.io.Serializable;

public class RSSItem implements Serializable {

        private static final long serialVersionUID = 1L;
        private String _title = null;
        private String _date = null;
        private String _imageurl = null;
        private String _videourl = null;
        /**
         * Kept as raw text; in the tests the feed's last item carries ads and show to switch on
         * the banner and the recommendation.
         */
        private String _ads = null;
        private String _show = null;

        void setTitle(String title) {
                _title = title;
        }

        void setDate(String date) {
                _date = date;
        }

        void setImageurl(String imageurl) {
                _imageurl = imageurl;
        }

        void setVideourl(String videourl) {
                _videourl = videourl;
        }

        void setAds(String ads) {
                _ads = ads;
        }

        void setShow(String show) {
                _show = show;
        }

        public String getTitle() {
                return _title;
        }

        public String getDate() {
                return _date;
        }

        public String getImageurl() {
                return _imageurl;
        }

        public String getVideourl() {
                return _videourl;
        }

        public String getAds() {
                return _ads;
        }

        public String getShow() {
                return _show;
        }
}
