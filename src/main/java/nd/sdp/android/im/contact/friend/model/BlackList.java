/*
 * ORM entity for one blacklisted user, stored in table black_list and keyed by that user's id.
 */
package nd.sdp.android.im.contact.friend.model;

import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 黑名单
 * 包含字段：
 * 1）fId
 */
@Table(name = "black_list",
		execAfterTableCreated = "CREATE UNIQUE INDEX IF NOT EXISTS black_list_idx ON black_list(_fid ASC)"
)
public class BlackList {
	/**
	 * The id is a caller-supplied string, not generated, and the unique index created with the
	 * table allows one row per id.
	 */
	@Id(column = "_fid")
	@NoAutoIncrement
	private String fId; //黑名单用户ID
	public String getfId() {
		return fId;
	}
	public void setfId(String fId) {
		this.fId = fId;
	} 
	

}
