/*
 * Holds the local account table definition as a JSON string: the table name, the schema version,
 * and rows of [column, type, default]. The string embeds the current name and version at class
 * load. The setters rewrite that text before updating the fields, so the string and the getters
 * stay in step.
 */
package com.nd.smartcan.accountclient;

/**
 * UC组件常量类
 */
public final class UCManagerConstant {

	/**
	 * 数据库版本
	 */
	private static int version = 20150923;
	/**
	 * 数据库表名
	 */
	private static String tableName = "account_info";
	
	/**
	 * Built from the getters at class load; version and tableName are declared above, so they are
	 * already initialized here.
	 */
	public static String UCMANAGER_JSON_DB = "[\n" +
            "  {\n" +
            "    \"table_name\": \""+getTableName()+"\",\n" +
            "    \"version\": "+getVersion()+",\n" +
            "    \"columns\": [\n" +
            "      [\n" +
            "        \"account_id\",\n" +
            "        \"text\",\n" +
            "        \"''\"\n" +
            "      ],\n" +
            "      [\n" +
            "        \"access_token\",\n" +
            "        \"text\",\n" +
            "        \"''\"\n" +
            "      ],\n" +
            "      [\n" +
            "        \"access_token_expires_at\",\n" +
            "        \"text\",\n" +
            "        \"''\"\n" +
            "      ],\n" +
            "      [\n" +
            "        \"refresh_token\",\n" +
            "        \"text\",\n" +
            "        \"''\"\n" +
            "      ],\n" +
            "      [\n" +
            "        \"mac_key\",\n" +
            "        \"text\",\n" +
            "        \"''\"\n" +
            "      ],\n" +
            "      [\n" +
            "        \"mac_algorithm\",\n" +
            "        \"text\",\n" +
            "        \"''\"\n" +
            "      ],\n" +
            "      [\n" +
            "        \"server_time\",\n" +
            "        \"text\",\n" +
            "        \"''\"\n" +
            "      ],\n" +
            "      [\n" +
            "        \"tp_app_key\",\n" +
            "        \"text\",\n" +
            "        \"''\"\n" +
            "      ],\n" +
            "      [\n" +
            "        \"tp_flag\",\n" +
            "        \"text\",\n" +
            "        \"''\"\n" +
            "      ],\n" +
            "      [\n" +
            "        \"tp_redirect_url\",\n" +
            "        \"text\",\n" +
            "        \"''\"\n" +
            "      ],\n" +
            "      [\n" +
            "        \"tp_open_id\",\n" +
            "        \"text\",\n" +
            "        \"''\"\n" +
            "      ],\n" +
            "      [\n" +
            "        \"tp_access_token\",\n" +
            "        \"text\",\n" +
            "        \"''\"\n" +
            "      ],\n" +
            "      [\n" +
            "        \"tp_expire_in\",\n" +
            "        \"BIGINT\",\n" +
            "        \"0\"\n" +
            "      ],\n" +
            "      [\n" +
            "        \"tp_nick_name\",\n" +
            "        \"text\",\n" +
            "        \"''\"\n" +
            "      ],\n" +
            "      [\n" +
            "        \"tp_platform_type\",\n" +
            "        \"text\",\n" +
            "        \"''\"\n" +
            "      ],\n" +
            "      [\n" +
            "        \"login_time\",\n" +
            "        \"INTEGER\",\n" +
            "        \"0\"\n" +
            "      ],\n" +
            "      [\n" +
            "        \"current_user\",\n" +
            "        \"INTEGER\",\n" +
            "        \"0\"\n" +
            "      ],\n" +
            "      [\n" +
            "        \"is_encrypt\",\n" +
            "        \"INTEGER\",\n" +
            "        \"0\"\n" +
            "      ]\n" +
            "    ]\n" +
            "  }\n" +
            "]" ;

	private UCManagerConstant(){
		
	}

    /**
     * 获取数据库版本
     * @return
     */
	public static int getVersion() {
		return version;
	}

    /**
     * 设置数据库版本
     * @param version
     */
	public static void setVersion(int version) {
		// Must run before the field changes, since the search text is built from the old version.
		// A string edited by hand so that it no longer contains "\"version\": <old>," would not be
		// changed.
		UCMANAGER_JSON_DB = UCMANAGER_JSON_DB.replace("\"version\": " + UCManagerConstant.version + ",",
				"\"version\": " + version + ",");
		UCManagerConstant.version = version;
	}

    /**
     * 获取数据库表名称
     * @return
     */
	public static String getTableName() {
		return tableName;
	}

    /**
     * 设置数据库表名称
     * @param tableName
     */
	public static void setTableName(String tableName) {
		// Only the exact quoted form "table_name": "<old>" is replaced. Passing the current name
		// leaves the string unchanged.
		UCMANAGER_JSON_DB = UCMANAGER_JSON_DB.replace("\"table_name\": \"" + UCManagerConstant.tableName + "\"",
				"\"table_name\": \"" + tableName + "\"");
		UCManagerConstant.tableName = tableName;
	}

}
