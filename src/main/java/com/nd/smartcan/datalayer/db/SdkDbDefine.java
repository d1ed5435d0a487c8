/*
 * Holds a fixed schema description as one JSON-like array string. Each entry gives a table name,
 * an integer version, column rows and, for some tables, index entries. Column rows follow the
 * triple form [name, type, default], with special rows for an automatic integer key and a
 * composite primary key. Nothing here touches the database; the text is only returned.
 */
package com.nd.smartcan.datalayer.db;

/**
 * Has no state; its only member is a static method that builds the definition text.
 */
public class SdkDbDefine {
	/**
	 * Builds the string anew on each call. The version numbers are joined in as int literals, so
	 * they appear unquoted as numbers. Strings inside use single quotes, so a parser must accept
	 * them.
	 */
	public static String getDbDefine() {
		// Nine table entries appear: cp_list_request_mstr, cp_list_requestd_det, cp_detail_cache,
		// cp_req_dict, cp_inform, addOns, keymap, pendingRequest_mstr and pendingRequest_det.
		// Index entries carry name, version and a comma-separated column list. Rows typed
		// AUTOINCREMENT name the automatic integer key, and each 'primary key' row comes last in
		// its list, listing the key columns in its second slot. The keymap entry's key over
		// entity_id, plugin and key is what KeyValueMap's REPLACE relies on. Laid out by
		// DbManager's createTable rules, the cp_list_requestd_det entry would become CREATE TABLE
		// cp_list_requestd_det (request_seq int not null default 0,cache_seq int not null default
		// 0,list_order int not null default 0, primary key(request_seq,cache_seq)); The
		// parenthesized datetime default on the added rows is an expression that SQLite evaluates
		// when a row is inserted.
		return "[" + 
				"{" + 
					"'table_name':'cp_list_request_mstr', " +
					" 'version':"+20140616+", " + 
					" 'columns':[" + 
							"      ['req','AUTOINCREMENT','0'], " + 
							"      ['entity_id','int','0'], " + 
							"      ['api_ns','varchar','']," + 
							"      ['api_name','varchar','']," + 
							"      ['request','varchar','']," + 
							"      ['page','int','0']," + 
							"      ['last_seq','varchar','0']," + 
							"      ['global','varchar','0']," + 
							"      ['expire','int','0']," + 
							"      ['tick','int','0']" + 
							"       ]," + 
					"  'index':[" + 
							"     {'name':'list_request_cache', " + 
							"     'version':"+20140610+", " + 
							"     'columns':'entity_id,api_ns,api_name'" + 
							"       }, " + 
							"       {'name':'list_request_expire', "+ 
							"      'version':"+20140610+", "+ 
							"      'columns':'expire'"+ 
							"       }, "+ 
							"      {'name':'list_request_key', "+ 
							"      'version':"+20130523+", "+ 
							"     'columns':'request'"+ 
							"       }" + 
							"      ]" + 
							" }," + 
							"{" + 
								"'table_name':'cp_list_requestd_det'," + 
								" 'version':"+20140523+"," + 
								" 'columns':[" + 
								"      ['request_seq','int','0']," + 
								"      ['cache_seq','int','0']," + 
								"      ['list_order','int','0']," + 
								"      ['primary key','request_seq,cache_seq','']" + 
								"      ]" + 
								"}," + 
								"{" + 
									"'table_name':'cp_detail_cache'," + 
									" 'version':"+20140616+"," + 
									" 'columns':[" + 
									"      ['request','varchar','']," + 
									"      ['entity_id','int','0']," + 
									"      ['member_id','int','0']," + 
									"      ['api_ns','varchar','']," + 
									"      ['api_name','varchar','']," + 
									"      ['key','int','0']," + 
									"      ['data','text','']," + 
									"      ['expire','int','0']," + 
									"      ['tick','int','0']," + 
									"      ['primary key','request','']" + 
									"      ]," + 
									"  'index':[" + 
									"     {'name':'detail_cache_key'," + 
									"      'version':"+20140523+"," + 
									"      'columns':'entity_id,api_ns,api_name,key'" + 
									"       }," + 
									"     {'name':'detail_cache_expire'," + 
									"      'version':"+20140523+"," + 
									"      'columns':'expire'"+ 
									"      }" + 
									"      ]" + 
									" }," + 
									"{" + 
										"'table_name':'cp_req_dict'," + 
										" 'version':"+20140523+"," + 
										" 'columns':[" + 
											"           ['api_ns','varchar','']," + 
											"           ['api_name','varchar','']," + 
											"           ['key_field','varchar','']," + 
											"           ['primary key','api_ns,api_name','']" + 
											"           ]" + 
											" }," + 
											"{" + 
												"'table_name':'cp_inform',"+ 
												"       'version':"+20140523+","+ 
												"       'columns':["+
												"            ['entity_id','int','0'],"+ 
												"            ['api_ns','varchar',''],"+ 
												"            ['api_name','varchar',''],"+ 
												"            ['param','varchar',''],"+ 
												"            ['primary key','entity_id,api_ns,api_name','']"+ 
												"            ]"+
												"      }," + 
												"{"+ 
												"'table_name':'addOns',"+ 
												"       'version':"+20140523+","+ 
												"       'columns':["+ 
												"            ['seq','AUTOINCREMENT','0'],"+ 
												"            ['name','varchar',''],"+ 
												"            ['local_version','varchar',''],"+ 
												"            ['latest_version','varchar',''],"+ 
												"            ['base_url','varchar',''],"+ 
												"            ['stat','int','0'],"+ 
												"            ['autoinstall','int','0'],"+ 
												"            ['initialized','int','0'],"+ 
												"            ['addon_file','varchar','0'],"+ 
												"            ['added','datetime','(datetime(\"now\", \"localtime\"))']"+ 
												"            ]"+ 
												"   }," + 
												"{"+ 
												"'table_name':'keymap'," + 
												"       'version':"+20140523+","+ 
												"        'columns':["+
												"            ['entity_id','int','0'],"+ 
												"            ['plugin','varchar',''],"+ 
												"            ['key','varchar',''],"+ 
												"            ['value','varchar',''],"+ 
												"            ['primary key','entity_id,plugin,key','']"+ 
												"            ]"+
												"      }," + 
												"{"+ 
												"'table_name':'pendingRequest_mstr',"+ 
												"       'version':"+20140523+","+ 
												"       'columns':["+ 
												"            ['seq','AUTOINCREMENT','0'],"+ 
												"            ['entity_id','int','0'],"+ 
												"            ['api_ns','varchar',''],"+ 
												"            ['api_name','varchar',''],"+ 
												"            ['url','varchar',''],"+ 
												"            ['cp_api_ns','varchar',''],"+ 
												"            ['cp_api_name','varchar',''],"+ 
												"            ['need_login','int','0']"+ 
												"            ],"+ 
												"      'index':["+ 
												"            {'name':'pendingRequest_index',"+ 
												"             'version':"+20140523+","+ 
												"             'columns':'entity_id,api_ns,api_name'"+ 
												"            }"+ 
												"           ]"+
												"}," + 
												"{"+ 
												"'table_name':'pendingRequest_det',"+ 
												"       'version':"+20140523+","+ 
												"        'columns':["+ 
												"            ['seq','AUTOINCREMENT','0'],"+ 
												"            ['pending_type','int',''],"+ 
												"            ['key','int','0'],"+ 
												"            ['ref','varchar',''],"+ 
												"            ['fields','text',''],"+ 
												"            ['deleted','int','0'],"+ 
												"            ['added','datetime','(datetime(\"now\", \"localtime\"))']"+ 
												"          ]"+
												" }"+
												"]";
	}
}
