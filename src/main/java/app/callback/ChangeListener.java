/*
 * Toggles a submit button, or shows a dialog for a Global.ResultCode.
 */
package app.callback;

import ir.dorlevel.dorlevel.helper.Global;

public interface ChangeListener {

    void enableSubmitButton();

    void disableSubmitButton();

    void showResultDialog(Global.ResultCode result);

}
