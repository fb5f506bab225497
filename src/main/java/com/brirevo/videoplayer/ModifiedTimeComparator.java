/*
 * Orders full file paths newest first by modification time, in whole seconds. With lhs at 5000 ms
 * and rhs at 12000 ms, the result is 12 − 5 = 7, so rhs sorts first.
 */
package com.brirevo.videoplayer;

import java.io.File;
import java.util.Comparator;

class ModifiedTimeComparator implements Comparator {
    final CatalogsFragment fragment;

    ModifiedTimeComparator(CatalogsFragment fragment) {
        this.fragment = fragment;
    }

    public int compareByModifiedTime(String lhs, String rhs) {
        File fileLhs = new File(lhs);
        File fileRhs = new File(rhs);
        return (int)(fileRhs.lastModified() / 1000L - fileLhs.lastModified() / 1000L);
    }

    public int compare(Object lhs, Object rhs) {
        return this.compareByModifiedTime((String)lhs, (String)rhs);
    }
}
