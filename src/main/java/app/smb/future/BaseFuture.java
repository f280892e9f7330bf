/*
 * Abstract Future base shared by the SMB futures; it declares no members.
 */
package app.smb.future;

import java.util.concurrent.Future;

public abstract class BaseFuture implements Future {
}
