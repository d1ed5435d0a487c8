/*
 * Gives result types equality by key: two results match only if they are the same class and their
 * getKey values are equal or both null.
 */
package com.nd.module_im.search_v2.pojo;

public abstract class BaseResult implements SearchResult {
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchResult that = (SearchResult) o;

        return getKey() != null ? getKey().equals(that.getKey()) : that.getKey() == null;

    }

    @Override
    public int hashCode() {
        // A null key hashes as an empty string, which keeps hashCode consistent with equals.
        return getKey() != null ? getKey().hashCode() : "".hashCode();
    }
}
