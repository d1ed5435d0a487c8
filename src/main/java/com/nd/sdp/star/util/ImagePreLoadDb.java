/*
 * Wraps an ORMLite DAO for ImagePreLoadInfo rows keyed by a String id. The constructor makes sure
 * the shared OrmDatabaseHelper exists and registers the entity before asking for the DAO. Every
 * method then catches SQLException, prints it, and returns null or does nothing. Callers must
 * therefore treat null as failure rather than as an empty result.
 */
package com.nd.sdp.star.util;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.nd.sdp.star.model.domain.ImagePreLoadInfo;
import com.nd.smartcan.frame.orm.OrmDatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class ImagePreLoadDb {

    private Dao<ImagePreLoadInfo, String> dao;

    public ImagePreLoadDb(Context context) throws SQLException {

        // The helper is process-wide and is initialised with the context only when no instance
        // exists yet.
        OrmDatabaseHelper helper = OrmDatabaseHelper.getHelper();
        if (helper == null) {
            OrmDatabaseHelper.init(context);
            helper = OrmDatabaseHelper.getHelper();
        }

        // Registration precedes getDao; the constructor lets SQLException propagate, unlike the
        // other methods.
        helper.registerOrmClass(ImagePreLoadInfo.class);

        this.dao = helper.getDao(ImagePreLoadInfo.class);
    }

    public ImagePreLoadInfo queryForId(String id){
        ImagePreLoadInfo imagePreLoadInfo = null;
        try {
            // Returns null both when no row has this id and when the query fails.
            imagePreLoadInfo = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return imagePreLoadInfo;
    }

    public void createOrUpdate(ImagePreLoadInfo imagePreLoadInfo){
        try {
            // Inserts when no row has the entity's id; otherwise it updates that row.
            dao.createOrUpdate(imagePreLoadInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Integer deleteById(String id){
        Integer deleteRes = null;
        try {
            deleteRes =  dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deleteRes;
    }

    public List<ImagePreLoadInfo> queryForAll(){
        List<ImagePreLoadInfo> imagePreLoadInfos = null;
        try {
            imagePreLoadInfos = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return imagePreLoadInfos;
    }

    /**
     * Rows whose download flag is still false, oldest startDate first.
     */
    public List<ImagePreLoadInfo> getNotDownloadList(){
        List<ImagePreLoadInfo> imagePreLoadInfos = null;
        try {
            QueryBuilder<ImagePreLoadInfo, String> imagePreLoadInfoQueryBuilder = dao.queryBuilder();
            Where<ImagePreLoadInfo, String> where = imagePreLoadInfoQueryBuilder.where();
            where.eq("download", false);
            imagePreLoadInfoQueryBuilder.setWhere(where);

            imagePreLoadInfoQueryBuilder.orderBy("startDate", true);
            imagePreLoadInfos = imagePreLoadInfoQueryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return imagePreLoadInfos;
    }

    /**
     * Selects rows of the given sceneType that are active at nowDate, meaning startDate <= nowDate
     * <= endDate inclusive, with validTag equal to 1. Results are sorted by startDate, then
     * pictureOrder. Example: a row spanning 100 to 200 matches nowDate 100, 150 or 200.
     */
    public List<ImagePreLoadInfo> getLivingList(String sceneType, long nowDate){
        List<ImagePreLoadInfo> imagePreLoadInfos = null;
        try {
            QueryBuilder<ImagePreLoadInfo, String> imagePreLoadInfoQueryBuilder = dao.queryBuilder();
            Where<ImagePreLoadInfo, String> where = imagePreLoadInfoQueryBuilder.where();
            where.eq("sceneType", sceneType);
            where.and();
            where.le("startDate", nowDate);
            where.and();
            where.ge("endDate", nowDate);
            where.and();
            where.eq("validTag", 1);

            imagePreLoadInfoQueryBuilder.setWhere(where);

            imagePreLoadInfoQueryBuilder.orderBy("startDate", true);
            imagePreLoadInfoQueryBuilder.orderBy("pictureOrder", true);
            imagePreLoadInfos = imagePreLoadInfoQueryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return imagePreLoadInfos;
    }

    public Integer updateDownload(String id, String pictureUrl){
        Integer updateResult = null;
        try {
            UpdateBuilder<ImagePreLoadInfo, String> imagePreLoadInfoQueryUpdate = dao.updateBuilder();

            // Sets download to true only on the row whose id and pictureUrl both match and that is
            // not yet downloaded. A stale URL or a repeat call therefore updates nothing and
            // returns 0.
            imagePreLoadInfoQueryUpdate.updateColumnValue("download", true);
            Where<ImagePreLoadInfo, String> where = imagePreLoadInfoQueryUpdate.where();
            where.eq("id", id);
            where.and();
            where.eq("pictureUrl", pictureUrl);
            where.and();
            where.eq("download", false);

            imagePreLoadInfoQueryUpdate.setWhere(where);

            updateResult = imagePreLoadInfoQueryUpdate.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return updateResult;
    }
}
