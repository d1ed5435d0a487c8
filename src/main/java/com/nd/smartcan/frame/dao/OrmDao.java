/*
 * Wraps an ORMLite RuntimeExceptionDao for one entity type, taken from the subclass's generic
 * arguments, and exposes insert, delete, update and query calls on it. The constructor registers
 * the entity class with the shared OrmDatabaseHelper and keeps the returned handler in
 * dbTableHandler. If no helper is available the handler stays null, and the single-row, update and
 * query methods then return false, 0 or null instead of touching the database. The batch insert
 * runs on one thread connection and commits in chunks through savepoints.
 */
package com.nd.smartcan.frame.dao;

import android.text.TextUtils;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.DatabaseConnection;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.orm.OrmDatabaseHelper;
import com.nd.smartcan.frame.orm.OrmHandler;
import com.nd.smartcan.frame.orm.outInterface.ICustomObject;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * ORM DAO 对象基类
 * 
 * 
 * @param <T>
 *            对象的类型
 * @param <ID>
 *            主键的类型
 */
public abstract class OrmDao<T, ID> {

	private static final String TAG = "OrmDao";
    private static final int DEFAULT_COMMIT_LINES = 1000;
	/**
	 * Set once by the constructor; null when OrmHandler had no database helper.
	 */
	private RuntimeExceptionDao<T, ID> dbTableHandler;

	@SuppressWarnings("unchecked")
	public OrmDao() {
		// Asks ReflectHelper for the generic type argument at index 0; this class is what gets
		// registered as the table's entity.
		Class<T> wantClass = getEntityClass(0);

		OrmDatabaseHelper dbHelper = OrmHandler.getOrmDatabaseHelper();
		if (dbHelper != null) {
			dbTableHandler = (RuntimeExceptionDao<T, ID>) dbHelper
					.registerOrmClass(wantClass);
		} else {
			Logger.e(TAG, "获取数据库句柄为null，可能是没有发现相应的注解类");
		}
	}

	/**
	 * 添加
	 * @param wantAddBean bean对象
	 * @return 返回 true/false ,true表示添加成功，false表示添加失败
	 */
	public boolean insert(T wantAddBean) {
		// A null bean is rejected before any null check on the handler, so it throws even when no
		// database is available.
		if (wantAddBean == null) {
			throw new IllegalArgumentException("OrmDao insert 的参数是null");
		}

		boolean rtValue = false;
		
		if (dbTableHandler != null) {
			// create returns the number of rows written, so only exactly one row counts as
			// success.
			int operationInt = dbTableHandler.create(wantAddBean);
			
			// 操作成功的返回值是1
			if (operationInt == 1) {
				rtValue = true;
			} else {
				rtValue = false;
			}
		}

		return rtValue;
	}

    /**
     * Uses DEFAULT_COMMIT_LINES, so a commit happens roughly every 1000 beans.
     */
    public void insert(List<T> wantAddBeans, boolean isUpdateForExists) throws SQLException {
        insert(wantAddBeans, isUpdateForExists, DEFAULT_COMMIT_LINES);
    }

    /**
     * Runs the batch against this DAO's own handler.
     */
    public void insert(List<T> wantAddBeans, boolean isUpdateForExists, int maxCommitLines) throws SQLException {
        insert(wantAddBeans, dbTableHandler, isUpdateForExists, maxCommitLines);
    }

    /**
     * 批量添加数据
     * @param wantAddBeans 待添加数据
     * @param dao 数据表操作对象
     * @param isUpdateForExists 存在的数据是否执行更新操作
     * @param maxCommitLines 每次提交事务的条数
     * @throws SQLException
     */
    protected void insert(List<T> wantAddBeans, RuntimeExceptionDao<T, ID> dao, boolean isUpdateForExists, int maxCommitLines) throws SQLException {
        Logger.d(TAG, "starting batch run using transactions directly");
        long before = System.currentTimeMillis();
        Savepoint savePoint = null;

        int saveCount = 0;
        // All beans are written on one connection so the savepoints and commits below apply to the
        // whole batch.
        DatabaseConnection conn = dao.startThreadConnection();
        try {
            savePoint = conn.setSavePoint(null);
            for (int i = 0; i < wantAddBeans.size(); i++) {
                T bean = wantAddBeans.get(i);

                /** 是否需要针对已存在的数据更新处理 */
                if (isUpdateForExists) {
                    // createOrUpdate overwrites a row with the same id, while createIfNotExists
                    // leaves an existing row unchanged.
                    dao.createOrUpdate(bean);
                } else {
                    dao.createIfNotExists(bean);
                }

                //每 maxCommitLines 条提交一次事务
                if (i % maxCommitLines == 0) {
                    // The check also fires at i = 0, so the first bean is committed alone. With
                    // 2500 beans and a limit of 1000, commits happen after indices 0, 1000 and
                    // 2000, and the finally block commits indices 2001 to 2499. A fresh savepoint
                    // is opened after each commit for the next chunk.
                    conn.commit(savePoint);
                    savePoint = conn.setSavePoint(null);
                    Logger.d(TAG, "commit " + saveCount + "-" + i);
                    saveCount = i;
                }
            }
        } finally {
            //提交剩余的数据
            conn.commit(savePoint);
            // Runs from the finally block, so whatever was written before an exception is still
            // committed before the exception propagates; the connection is then handed back.
            Logger.d(TAG, "commit " + saveCount + "-" + wantAddBeans.size());
            dao.endThreadConnection(conn);
        }

        long endTime = System.currentTimeMillis() - before;
        Logger.d(TAG, "bulk transaction run finished after " + endTime + "ms");
    }
	

	/**
	 * 删除
	 * 
	 * @param id
	 *            删除的条件
	 * 
	 * @return 返回 true/false ,true表示删除成功，false表示删除失败
	 */
	public boolean delete(ID id) {
		if (id == null) {
			throw new IllegalArgumentException("OrmDao delete 的参数是null");
		}

		boolean rtValue = false;
		// deleteById returns the count of removed rows; zero means no row had that id.
		if (dbTableHandler != null && dbTableHandler.deleteById(id) > 0) {
			rtValue = true;
		}

		return rtValue;
	}

	/**
	 * 修改
	 * 
	 * @param wantModefyBean
	 *            修改的目标
	 * @return 返回更新的行数，0表示没有更新
	 */
	public int update(T wantModefyBean) {
		if (wantModefyBean == null) {
			throw new IllegalArgumentException("OrmDao wantModefyBean 的参数是null");
		}

		int operationInt = 0;

		if (dbTableHandler != null) {
			// Returns ORMLite's count of updated rows, matched by the bean's id.
			operationInt = dbTableHandler.update(wantModefyBean);
		}

		return operationInt;
	}

	/**
	 * 修改
	 * 
	 * @param statement
	 *            修改语句
	 * @param arguments
	 *            语句参数
	 * @return 返回受影响的行数，0表示没有更新
	 */
	public int update(String statement, String... arguments) {
		// The check trims and lower-cases first, so "  UPDATE t SET a=?" passes while "delete from
		// t" or an empty string throws.
		if (TextUtils.isEmpty(statement)
				|| !statement.trim().toLowerCase(Locale.ENGLISH)
						.startsWith("update")) {
			throw new IllegalArgumentException(
					"OrmDao update(String statement, String... arguments) statement 的参数是空，或者不是以update 开始");
		}

		int operationInt = 0;
		if (dbTableHandler != null) {
			operationInt = dbTableHandler.updateRaw(statement, arguments);
		}

		return operationInt;
	}

	/**
	 * 查询
	 * 
	 * @param fieldName
	 *            查询的字段名称
	 * @param value
	 *            查询的值
	 * @return 查询到的数据列表,或者是null
	 */
	public List<T> query(String fieldName, Object value) {
		if (fieldName == null) {
			throw new IllegalArgumentException(
					"OrmDao query(String fieldName, Object value) 的参数是null");
		}

		List<T> rtValue = null;
		if (dbTableHandler != null) {
			// Returns rows whose column equals value; the column name is passed to ORMLite as
			// given.
			rtValue = dbTableHandler.queryForEq(fieldName, value);
		}

		return rtValue;
	}

	/**
	 * 根据 id 查询
	 * 
	 * @param id 主键
	 * @return 查询到的数据,或者是null
	 */
	public T queryForId(ID id) {
		if (id == null) {
			throw new IllegalArgumentException(
					"OrmDao queryForId(ID id) 的参数是null");
		}
		T rtValue = null;
		if (dbTableHandler != null) {
			rtValue = dbTableHandler.queryForId(id);
		}
		return rtValue;
	}

	/**
	 * 根据多个字段的值查询
	 * 
	 * @param fieldValues 字段名称与值
	 * @return 查询到的数据列表,或者是null
	 */
	public List<T> query(Map<String, Object> fieldValues) {
		if (fieldValues == null) {
			throw new IllegalArgumentException(
					"OrmDao query(String fieldName, Object value) 的参数是null");
		}

		List<T> rtValue = null;
		if (dbTableHandler != null) {
			// Every map entry becomes an equality condition on the named column.
			rtValue = dbTableHandler.queryForFieldValues(fieldValues);
		}

		return rtValue;
	}

	/**
	 * 查询全部数据
	 * 
	 * @return 查询到的数据列表,或者是null
	 */
	public List<T> queryForAll() {

		List<T> rtValue = null;
		if (dbTableHandler != null) {
			rtValue = dbTableHandler.queryForAll();
		}

		return rtValue;
	}

	/**
	 * 使用 sql 语句查询
	 * 
	 * @param querySql 以 select * from 开始的查询语句
	 * @param arguments 语句参数
	 * @return 查询到的数据列表,或者是null
	 */
	public List<T> query(String querySql, String... arguments) {
		// Only statements starting with "select * from" after trimming and lower-casing pass, so
		// "select id from t" is rejected; the full row is needed because the rows are mapped back
		// to T.
		if (TextUtils.isEmpty(querySql)
				|| !querySql.trim().toLowerCase(Locale.ENGLISH)
						.startsWith("select * from")) {
			throw new IllegalArgumentException(
					"OrmDao query(String query, String... arguments) 中 querySql 必须以 select * from  开始 ");
		}

		List<T> rtValue = null;
		if (dbTableHandler != null) {
			GenericRawResults<T> resultData = null;
			try {
				// The DAO's raw row mapper builds a T from each result row by column name.
				resultData = dbTableHandler.queryRaw(querySql,
						dbTableHandler.getRawRowMapper(), arguments);
				if (resultData != null) {
					rtValue = resultData.getResults();
				}
			} catch (SQLException e) {
				// A failing query is logged and the method returns null instead of throwing.
				Logger.w(TAG, "query:" + e.getMessage());
			} finally {
				if (resultData != null) {
					try {
						// Closing in finally releases the underlying cursor whether or not
						// getResults succeeded.
						resultData.close();
						resultData = null;
					} catch (SQLException e) {
						Logger.w(TAG, "query:" + e.getMessage());
					}
				}
			}
		}

		return rtValue;
	}

	/**
	 * 使用 sql 语句查询，并由 customObject 转换每一行
	 * 
	 * @param querySql 以 select 开始的查询语句
	 * @param customObject 行数据转换对象
	 * @param arguments 语句参数
	 * @return 查询到的数据列表,或者是null
	 */
	public List<Object> query(String querySql,
			ICustomObject customObject, String... arguments) {

		// Any statement starting with "select" is allowed here because customObject, not the
		// entity mapper, turns each row into an object.
		if (customObject == null || TextUtils.isEmpty(querySql)
				|| !querySql.trim().toLowerCase(Locale.ENGLISH)
						.startsWith("select")) {

			throw new IllegalArgumentException(
					"OrmDao query(String querySql, ICustomObject customObject, String... arguments) 中， querySql和customObject不能为空 querySql 必须以 select  开始 ");
		}

		List<Object> rtValue = null;
		if (dbTableHandler != null) {
			GenericRawResults<Object> resultData = null;
			try {
				resultData = dbTableHandler.queryRaw(querySql, customObject,
						arguments);

				if (resultData != null) {
					rtValue = resultData.getResults();
				}
			} catch (SQLException e) {
				Logger.w(TAG, "query:" + e.getMessage());
			} finally {
				if (resultData != null) {
					try {
						resultData.close();
						resultData = null;
					} catch (SQLException e) {
						Logger.w(TAG, "query:" + e.getMessage());
					}
				}
			}

			return rtValue;
		}

		return null;
	}

	/**
	 * 执行 sql 语句
	 * 
	 * @return 执行结果
	 */
	public int executeRaw(String statement, String... arguments) {
		// Logs the statement, then passes it and its arguments straight to ORMLite; the result is
		// the value returned by executeRaw.
		LogHandler.d(TAG, "run executeRaw statement=" + statement
				+ " arguments " + arguments.toString());

		int result = dbTableHandler.executeRaw(statement, arguments);
		return result;
	}

	// -----------------------------------------------系统逻辑--------------------------
	/**
	 * 获取子类声明的泛型实体类型
	 * 
	 * @return Class<T> 返回类型
	 */
	@SuppressWarnings("unchecked")
	private Class<T> getEntityClass(int size) {
		// Index 0 is the first type argument, T.
		return (Class<T>) ReflectHelper.getSuperClassGenericType(getClass(),
				size);
	}
}
