/*
 * A fixed SparseArray that maps the integer codes 10 to 19 to CPU architecture names. It is filled
 * in ascending key order with append.
 */
package com.brirevo.core.database;

import android.util.SparseArray;

final class CpuArchitectureNames extends SparseArray<String> {

	CpuArchitectureNames() {
		append(10, "armv4");
		append(11, "armv4t");
		append(12, "armv5t");
		append(13, "armv5te");
		append(14, "armv5tej");
		append(15, "armv6");
		append(16, "armv7");
		append(17, "i686");
		append(18, "ppc");
		append(19, "mips");
	}
}
