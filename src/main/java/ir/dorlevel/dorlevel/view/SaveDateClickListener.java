/*
 * When a dialog button is pressed, stores today's date, formatted by a looked-up pattern and
 * parsed to an int, under a looked-up key in a private preferences file of the owner.
 */
package ir.dorlevel.dorlevel.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import static app.util.crypto.TextLookup.lookup;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class SaveDateClickListener implements DialogInterface.OnClickListener {
    final EasyAccessActivity owner;

    SaveDateClickListener(EasyAccessActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Date date = Calendar.getInstance().getTime();
        DateFormat df = new SimpleDateFormat(lookup(-143690139504240L));
        // The pattern must yield only digits that fit in an int, or Integer.valueOf throws
        // NumberFormatException.
        int currentDate= Integer.valueOf(df.format(date));
        SharedPreferences.Editor editor = owner.getSharedPreferences(lookup(-143720204275312L), Context.MODE_PRIVATE).edit();
        editor.putInt(lookup(-143831873425008L), currentDate);
        editor.apply();
    }
}
