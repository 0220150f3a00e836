/*
 * Ordered list of parsed map items; it is Serializable so it can be passed as an Intent extra, and
 * only its own package can add items.
 */
package com.galririo.mcpemaps.xmlparser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RSSFeed implements Serializable {

        private static final long serialVersionUID = 1L;
        private List<RSSItem> _itemlist = new ArrayList<RSSItem>();

        void addItem(RSSItem item) {
                _itemlist.add(item);
        }

        public RSSItem getItem(int location) {
                return _itemlist.get(location);
        }

        public int getItemCount() {
                return _itemlist.size();
        }
}
