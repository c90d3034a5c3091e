package ir.dorlevel.dorlevel.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.s0;

public class MessageDialog {
    public MessageDialog(Context context,
                         String informMessageText,
                         String alertMessage,
                         String buttonText){
        androidx.appcompat.app.p.a builder = new androidx.appcompat.app.p.a(context);
        builder.f(alertMessage);
        builder.j(buttonText, null);
        s0 dialog = builder.m();
        // These lookups find views only once the dialog's content exists. If either is null,
        // setTypeface throws.
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        Button button = (Button) dialog.findViewById(android.R.id.button1);
        // createFromAsset throws if Global.fontPath names no asset.
        Typeface iranSans = Typeface.createFromAsset(context.getAssets(), Global.fontPath);
        textView.setTypeface(iranSans);
        button.setTypeface(iranSans);
    }
}
