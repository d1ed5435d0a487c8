/*
 * Mutable record for one entry in a file listing, whose equality and hash use only fileName and
 * filePath, so entries differing just in selection, size or date count as the same file.
 */
package com.nd.android.sdp.module_file_explorer.utils;

public class FileExplorerInfo {
    public boolean Selected;
    public int Count;
    public boolean IsDir;
    public long ModifiedDate;
    public long fileSize;
    public String filePath;
    public long dbId;
    public String fileName;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FileExplorerInfo that = (FileExplorerInfo) o;

        // Both fields must be non-null here and in hashCode, or a NullPointerException is thrown.
        return fileName.equals(that.fileName)&&filePath.equals(that.filePath);

    }

    @Override
    public int hashCode() {
        int result = fileName.hashCode();
        result = 31 * result + filePath.hashCode();
        return result;
    }
}
