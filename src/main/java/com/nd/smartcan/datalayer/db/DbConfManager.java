/*
 * Reads a table-definition JSON from a stream and hands it to DbDict, which also answers per-table
 * version queries. shareInstance keeps one lazily created instance bound to DbManager's database,
 * while newInstance gives an independent instance for any other database.
 */
package com.nd.smartcan.datalayer.db;

import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.commons.util.database.DbDict;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DbConfManager {

    private static final int READ_BUFFER = 1024;

    private static DbConfManager manager;

    private DbDict mDict;

    private DbConfManager(SQLiteDatabase db){
        mDict = DbDict.getInstance(db);
    }

    public static DbConfManager shareInstance(){
        // The instance is created on the first call and then reused, bound to whatever database
        // DbManager returned at that moment.
        if (null == manager){
            manager = new DbConfManager(DbManager.instance().getDb());
        }

        return manager;
    }

    public static DbConfManager newInstance(SQLiteDatabase db){
        return new DbConfManager(db);
    }

    private String readFile(InputStream in){

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] data = new byte[READ_BUFFER];
        int count = -1;

        try {
            // Copies the stream in READ_BUFFER-byte chunks until read returns -1, then decodes all
            // the bytes as UTF-8.
            while ((count = in.read(data,0,READ_BUFFER)) != -1){
                output.write(data, 0, count);
            }

            in.close();

            return new String(output.toByteArray(), "UTF-8");

        } catch (IOException e) {
            Logger.w(getClass(), "" + e.getMessage());
        }

        // Null signals a read failure to updateDB.
        return null;
    }

    public void updateTable(String db_json){
        mDict.updateTableDict(db_json);
    }

    public void updateDB(InputStream file){

        if (file == null){
            throw new NullPointerException();
        }

        String db_json = readFile(file);

        // On a failed read only an error is logged, and the dictionary is left unchanged.
        if (db_json != null)
            updateTable(db_json);
        else
            Logger.e(getClass(), "movie table init failed!!!");

    }

    public int getVersion(String tableName){
        return mDict.getVersion(tableName);
    }

}
