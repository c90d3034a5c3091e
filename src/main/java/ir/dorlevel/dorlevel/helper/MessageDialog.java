/*
 * Shows an alert with one message and one positive button that only dismisses it. It then sets
 * both texts to a font loaded from the asset path in Global.fontPath.
 */
package ir.dorlevel.dorlevel.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class MessageDialog {
    public MessageDialog(Context context,
                         String informMessageText,
                         String alertMessage,
                         String buttonText){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(alertMessage);
        builder.setPositiveButton(buttonText, null);
        // The message and button views are looked up after show(), because the dialog builds its
        // views when shown.
        AlertDialog dialog = builder.show();
        TextView textView = dialog.findViewById(android.R.id.message);
        Button button = dialog.findViewById(android.R.id.button1);
        // A new Typeface is read from the assets for each dialog.
        Typeface iranSans = Typeface.createFromAsset(context.getAssets(), Global.fontPath);
        textView.setTypeface(iranSans);
        button.setTypeface(iranSans);
    }
}
