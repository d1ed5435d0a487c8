/*
 * Holds the database schema as one JSON string: an array of nine table definitions, each with
 * table_name, an integer version and a columns list. Each column is a three-string array of name,
 * type and default. The types used are AUTOINCREMENT, int, varchar, text and datetime. Defaults
 * are written as SQL literals, for example '' for an empty string, and the datetime columns
 * default to SQLite's (datetime('now', 'localtime')) expression. Some tables also have an index
 * list, where each entry has a name, a version and a comma-separated column string. A column entry
 * named "primary key" uses its type slot for the comma-separated key columns and leaves its
 * default empty.
 */
package com.nd.smartcan.datalayer.manager;

/**
 * 表字段说明
 */
public final class DbJsonConstant {

    /**
     * Private and empty, so the class cannot be instantiated; its only public member is the static
     * schema string, which is read as DbJsonConstant.SDKMANAGER_JSON_DB.
     */
    private DbJsonConstant(){
    }

    //数据表初始化列表
    public static final String SDKMANAGER_JSON_DB =
    "[\n" +
    " {\"table_name\":\"cp_list_request_mstr\",\n" +
    "   \"version\":20141216,\n" +
    "   \"columns\":[\n" +
    	"\t[\"req\",\"AUTOINCREMENT\",\"0\"],\n" +
    	"\t[\"entity_id\",\"int\",\"0\"],\n" +
    	"\t[\"api_ns\",\"varchar\",\"''\"],\n" +
    	"\t[\"api_name\",\"varchar\",\"''\"],\n" +
    	"\t[\"request\",\"varchar\",\"''\"],\n" +
    	"\t[\"page\",\"int\",\"0\"],\n" +
    	"\t[\"last_seq\",\"varchar\",\"0\"],\n" +
    	"\t[\"global\",\"varchar\",\"0\"],\n" +
    	"\t[\"expire\",\"int\",\"0\"],\n" +
    	"\t[\"tick\",\"int\",\"0\"],\n" +
    	"\t[\"_member_id\",\"int\",\"0\"]\n" +
    	"\t],\n" +
    "   \"index\":[\n" +
        "        {\"name\":\"list_request_cache\",\n" +
        "        \"version\":20140610,\n" +
        "        \"columns\":\"entity_id,api_ns,api_name\"\n" +
        "        },\n" +
        "        {\"name\":\"list_request_expire\",\n" +
        "        \"version\":20140610,\n" +
        "        \"columns\":\"expire\"\n" +
        "        },\n" +
        "        {\"name\":\"list_request_key\",\n" +
        "        \"version\":20130523,\n" +
        "        \"columns\":\"request\"\n" +
        "        }\n" +
        "        ]\n" +
    "  },\n" +
    " {\"table_name\":\"cp_list_requestd_det\",\n" +
    "   \"version\":20140523,\n" +
    "   \"columns\":[\n" +
    	"\t[\"request_seq\",\"int\",\"0\"],\n" +
    	"\t[\"cache_seq\",\"int\",\"0\"],\n" +
    	"\t[\"list_order\",\"int\",\"0\"],\n" +
    	"\t[\"primary key\",\"request_seq,cache_seq\",\"\"]\n" +
    	"\t]\n" +
    "  },\n" +
    " {\"table_name\":\"cp_detail_cache\",\n" +
    "   \"version\":20140616,\n" +
    "   \"columns\":[\n" +
    	"\t[\"request\",\"varchar\",\"''\"],\n" +
    	"\t[\"entity_id\",\"int\",\"0\"],\n" +
    	"\t[\"member_id\",\"int\",\"0\"],\n" +
    	"\t[\"api_ns\",\"varchar\",\"''\"],\n" +
    	"\t[\"api_name\",\"varchar\",\"''\"],\n" +
    	"\t[\"key\",\"int\",\"0\"],\n" +
    	"\t[\"data\",\"text\",\"''\"],\n" +
    	"\t[\"expire\",\"int\",\"0\"],\n" +
    	"\t[\"tick\",\"int\",\"0\"],\n" +
    	"\t[\"primary key\",\"request\",\"\"]\n" +
    	"\t],\n" +
    "   \"index\":[\n" +
        "        {\"name\":\"detail_cache_key\",\n" +
        "        \"version\":20140523,\n" +
        "        \"columns\":\"entity_id,api_ns,api_name,key\"\n" +
        "        },\n" +
        "        {\"name\":\"detail_cache_expire\",\n" +
        "        \"version\":20140523,\n" +
        "        \"columns\":\"expire\"\n" +
        "        }\n" +
        "        ]\n" +
    "  },\n" +
    " {\"table_name\":\"cp_req_dict\",\n" +
    "   \"version\":20140523,\n" +
    "   \"columns\":[\n" +
    	"\t[\"api_ns\",\"varchar\",\"''\"],\n" +
    	"\t[\"api_name\",\"varchar\",\"''\"],\n" +
    	"\t[\"key_field\",\"varchar\",\"''\"],\n" +
    	"\t[\"primary key\",\"api_ns,api_name\",\"\"]\n" +
    	"\t]\n" +
    "  },\n" +
    " {\"table_name\":\"cp_inform\",\n" +
    "   \"version\":20140523,\n" +
    "   \"columns\":[\n" +
    	"\t[\"entity_id\",\"int\",\"0\"],\n" +
    	"\t[\"api_ns\",\"varchar\",\"''\"],\n" +
    	"\t[\"api_name\",\"varchar\",\"''\"],\n" +
    	"\t[\"param\",\"varchar\",\"''\"],\n" +
    	"\t[\"primary key\",\"entity_id,api_ns,api_name\",\"\"]\n" +
    	"\t]\n" +
    "  },\n" +
    " {\"table_name\":\"addOns\",\n" +
    "   \"version\":20140523,\n" +
    "   \"columns\":[\n" +
    	"\t[\"seq\",\"AUTOINCREMENT\",\"0\"],\n" +
    	"\t[\"name\",\"varchar\",\"''\"],\n" +
    	"\t[\"local_version\",\"varchar\",\"''\"],\n" +
    	"\t[\"latest_version\",\"varchar\",\"''\"],\n" +
    	"\t[\"base_url\",\"varchar\",\"''\"],\n" +
    	"\t[\"stat\",\"int\",\"0\"],\n" +
    	"\t[\"autoinstall\",\"int\",\"0\"],\n" +
    	"\t[\"initialized\",\"int\",\"0\"],\n" +
    	"\t[\"addon_file\",\"varchar\",\"0\"],\n" +
    	"\t[\"added\",\"datetime\",\"(datetime('now', 'localtime'))\"]\n" +
    	"\t]\n" +
    "  },\n" +
    " {\"table_name\":\"keymap\",\n" +
    "   \"version\":20140523,\n" +
    "   \"columns\":[\n" +
    	"\t[\"entity_id\",\"int\",\"0\"],\n" +
    	"\t[\"plugin\",\"varchar\",\"''\"],\n" +
    	"\t[\"key\",\"varchar\",\"''\"],\n" +
    	"\t[\"value\",\"varchar\",\"''\"],\n" +
    	"\t[\"primary key\",\"entity_id,plugin,key\",\"\"]\n" +
    	"\t]\n" +
    "  },\n" +
    " {\"table_name\":\"pendingRequest_mstr\",\n" +
    "   \"version\":20140524,\n" +
    "   \"columns\":[\n" +
    	"\t[\"seq\",\"AUTOINCREMENT\",\"0\"],\n" +
    	"\t[\"entity_id\",\"int\",\"0\"],\n" +
    	"\t[\"api_ns\",\"varchar\",\"''\"],\n" +
    	"\t[\"api_name\",\"varchar\",\"''\"],\n" +
    	"\t[\"cp_api_ns\",\"varchar\",\"''\"],\n" +
    	"\t[\"cp_api_name\",\"varchar\",\"''\"],\n" +
    	"\t[\"needLogin\",\"int\",\"0\"]\n" +
    	"\t],\n" +
    "   \"index\":[\n" +
        "        {\"name\":\"pendingRequest_index\",\n" +
        "        \"version\":20140524,\n" +
        "        \"columns\":\"entity_id,api_ns,api_name\"\n" +
        "        }\n" +
        "        ]\n" +
         "\n" +
    "  },\n" +
    " {\"table_name\":\"pendingRequest_det\",\n" +
    "   \"version\":20141222,\n" +
    "   \"columns\":[\n" +
    	"\t[\"seq\",\"AUTOINCREMENT\",\"0\"],\n" +
    	"\t[\"pendingType\",\"int\",\"''\"],\n" +
    	"\t[\"key\",\"varchar\",\"'0'\"],\n" +
    	"\t[\"ref\",\"varchar\",\"''\"],\n" +
    	"\t[\"url\",\"varchar\",\"''\"],\n" +
    	"\t[\"fields\",\"text\",\"''\"],\n" +
    	"\t[\"method\",\"varchar\",\"''\"],\n" +
    	"\t[\"deleted\",\"int\",\"0\"],\n" +
    	"\t[\"added\",\"datetime\",\"(datetime('now', 'localtime'))\"]\n" +
    	"\t]\n" +
    "  }\n" +
    "]\n" +
    "\n";
}
