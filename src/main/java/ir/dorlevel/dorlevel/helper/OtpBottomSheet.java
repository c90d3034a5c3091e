/*
 * Bottom-sheet dialog that shows the app icon, a description, a status line and a cancel button.
 * All views are found in the constructor, so the text setters work only after construction and
 * must find those ids in the inflated layout. Clicking cancel dismisses the sheet and then reports
 * AuthCallback.onCancel.
 */
package ir.dorlevel.dorlevel.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ir.dorlevel.dorlevel.R;

public class OtpBottomSheet extends BottomSheetDialog implements View.OnClickListener {
    private Context appContext;
    private ImageView appIconView;
    private TextView descriptionView, statusView;
    private Button cancelButton;
    private AuthCallback callback;

    public OtpBottomSheet(Context context, AuthCallback callback){
        super(context, R.style.BottomSheetDialogTheme);
        // The application context supplies the package name whose icon is loaded.
        appContext = context.getApplicationContext();
        this.callback = callback;
        initViews();
    }

    private void initViews(){
        // Inflated with no parent, since the dialog supplies its own container through
        // setContentView.
        setContentView((getLayoutInflater().inflate(R.layout.view_bottom_sheet, null)));
        cancelButton = findViewById(R.id.btn_cancel);
        // Only the cancel button uses this class as its listener, so onClick always means cancel.
        cancelButton.setOnClickListener(this);
        statusView = findViewById(R.id.item_status);
        descriptionView = findViewById(R.id.item_description);
        appIconView = findViewById(R.id.item_icon);
        // Loaded once here; the icon does not refresh later.
        loadAppIcon();
    }

    private void loadAppIcon(){
        try {
            PackageManager packageManager = getContext().getPackageManager();
            String packageName = appContext.getPackageName();
            Drawable iconDrawable = packageManager.getApplicationIcon(packageName);
            appIconView.setImageDrawable(iconDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCancelText(String buttonText) {
        cancelButton.setText(buttonText);
    }

    public void setDescriptionText(String text) {
        descriptionView.setText(text);
    }

    public void setStatusText(String text) {
        statusView.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying, so the callback sees the sheet already closed.
        dismiss();
        callback.onCancel();
    }
}
