package app.callback;

/**
 * PasswordChecker calls onSuccess while its write transaction is still open, before the commit.
 */
public interface ProgressListener {

    void changePassword(String oldPassword, String newPassword);

    /**
     * Called when the operation completes successfully.
     */
    void onSuccess();

    /**
     * Called when the operation fails because the target record was not found.
     */
    void onNotFound();

}
