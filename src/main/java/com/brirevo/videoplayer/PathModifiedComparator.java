/*
 * Orders bare file names newest first by modification time, in whole seconds. It first joins each
 * name onto basePath with a slash, so "a.mp4" under basePath /x/Movies is looked up as
 * /x/Movies/a.mp4.
 */
package com.brirevo.videoplayer;

import java.io.File;
import java.util.Comparator;

class PathModifiedComparator implements Comparator {
    final CatalogsFragment fragment;
    final String basePath;

    PathModifiedComparator(CatalogsFragment fragment, String basePath) {
        this.fragment = fragment;
        this.basePath = basePath;
    }

    public int compareByModifiedInDir(String lhs, String rhs) {
        File fileLhs = new File(basePath + "/" + lhs);
        File fileRhs = new File(basePath + "/" + rhs);
        return (int)(fileRhs.lastModified() / 1000L - fileLhs.lastModified() / 1000L);
    }

    public int compare(Object lhs, Object rhs) {
        return this.compareByModifiedInDir((String)lhs, (String)rhs);
    }
}
