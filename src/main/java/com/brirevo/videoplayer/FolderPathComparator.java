package com.brirevo.videoplayer;

import java.util.Comparator;

/**
 * Orders folder paths as their names are shown, with the trailing slash, so a sorted list of
 * paths stays index-aligned with the sorted list of names.
 */
class FolderPathComparator implements Comparator<String> {
    @Override
    public int compare(String lhs, String rhs) {
        return String.CASE_INSENSITIVE_ORDER.compare(lhs + "/", rhs + "/");
    }
}
