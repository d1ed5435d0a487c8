/*
 * Describes a database-to-XML upload task by adding a query method, a format class name, a time
 * section and a broadcast action to the base task; each of them returns null.
 */
package com.nd.smartcan.frame.commonUpFile.Bean;

/**
 * 数据库转XML文件上传服务器任务
 *
 */

public class DbDataTask extends BaseWantUpDataTask {

    /**
     * 获取一个业务数据数据库，转换成XML数据后进行上传，如果在数据库内本身存在XML数据则可能会导致报错
     * 建议：后续修改成并支持直接进行XML数据删除，即不增加其他文件信息，如果需要应该右接口实现，而不是在XML里
     * 定义，因为定义后续操作起来可能会更方便，但如果牵扯到很多服务器数据和本地数据统一的情况时候则会相对麻烦
     *
     * @return String 应该为XML文件路径
     */
    public String getDbData(String querySql, String ormDaoClassName, String[] arguments) {

        // The SQL, DAO class name and arguments are never read, so the result is null whatever is
        // passed.
        return null;
    }

    /**
     * xml中dbformat对像继承类名
     *
     * @return String
     */
    public String getformatUpDataClassName() {


        return null;
    }

    /**
     * 上传文件的时间段，也是转换XML需要查询的其间端数据<br/>
     * 定义上传文为XML文件后上层可以进行操作处理，如：1需要把时间段一并发送至服务器
     *
     * @return String
     */
    public String getUpFileTimeSection() {

        return null;
    }

    /**
     * 上传广播
     *
     * @return ACTION
     */
    public String getBroadcastAction() {

        return null;
    }

}
