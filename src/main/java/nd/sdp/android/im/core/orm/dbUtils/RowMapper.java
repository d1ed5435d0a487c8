/*
 * Callback that turns the cursor's current row into one object of type T.
 */
package nd.sdp.android.im.core.orm.dbUtils;

import android.database.Cursor;

public interface RowMapper<T> {
	public T mapRow(Cursor cr, int currentRow);
}
