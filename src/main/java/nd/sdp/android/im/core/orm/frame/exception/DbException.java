/*
 * Checked exception for failed database work, built empty, with a message, or wrapping a cause.
 */
package nd.sdp.android.im.core.orm.frame.exception;

/**
 * A failed database operation.
 */
public class DbException extends Exception {

    private static final long serialVersionUID = 1L;

    public DbException() {
        super();
    }

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
