// Replacement of the outside library com.waterfairy.widget (not served by any registry): written from the app's calls.
package com.waterfairy.widget.recyclerview.expand;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of an expandable list: its own object, its level (0 for the top) and its children.
 */
public class ExpandBean {
    private final int level;
    private final Object object;
    private final List<ExpandBean> children = new ArrayList<>();

    /**
     * A top-level node.
     */
    public ExpandBean(Object object) {
        this(0, object);
    }

    public ExpandBean(int level, Object object) {
        this.level = level;
        this.object = object;
    }

    public void addChild(ExpandBean child) {
        children.add(child);
    }

    public Object getObject() {
        return object;
    }

    public int getLevel() {
        return level;
    }

    public List<ExpandBean> getChildren() {
        return children;
    }
}
