package com.kevin.loopview.internal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages shown by a loop view: one item per page, each with the url of its image.
 */
public class LoopData implements Serializable {
    public List<ItemData> items = new ArrayList<ItemData>();

    public static class ItemData implements Serializable {
        public String url;
    }
}
