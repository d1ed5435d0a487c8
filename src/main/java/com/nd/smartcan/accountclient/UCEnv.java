/*
 * Identifies the account server environment and maps each constant to a fixed int code, in both
 * directions.
 */
package com.nd.smartcan.accountclient;

import android.util.SparseArray;

public enum UCEnv {
	Product(0),
	@Deprecated
	Development(1),
	@Deprecated
	Test(2),
	@Deprecated
	QA(3),
	PreProduct(4),
	AWS(5);

    private int intValue;
    private static SparseArray<UCEnv> mappings;
    /**
     * Created lazily because enum constructors run before other static initializers. The field
     * must keep no initializer, or it would overwrite the entries the constructors add.
     */
    private static synchronized SparseArray<UCEnv> getMappings() {
        if (UCEnv.mappings == null) {
        	UCEnv.mappings = new SparseArray<UCEnv>();
    	}
        return UCEnv.mappings;
    }
    UCEnv(int value) {
        this.intValue = value;
        UCEnv.getMappings().put(value, this);
    }
    public int getValue() {
    	return this.intValue;
    }
    /**
     * Returns null for codes with no constant, for example 9.
     */
    public static UCEnv forValue(int value) {
    	return getMappings().get(value);
    }
}
