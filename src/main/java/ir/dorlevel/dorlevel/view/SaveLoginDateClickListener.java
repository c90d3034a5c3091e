/*
 * When a dialog button is pressed, stores today's date as an int, built from a looked-up pattern,
 * in private preferences of the prompt's LoginActivity.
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

class SaveLoginDateClickListener implements DialogInterface.OnClickListener {
    final LoginActivity.StoreLinkPrompt owner;

    SaveLoginDateClickListener(LoginActivity.StoreLinkPrompt owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Date date = Calendar.getInstance().getTime();
        DateFormat df = new SimpleDateFormat(lookup(-150025216265840L));
        // If the pattern yields anything but digits that fit in an int, this throws
        // NumberFormatException.
        int currentDate = Integer.valueOf(df.format(date));
        SharedPreferences.Editor editor = owner.outer.getSharedPreferences(lookup(-150055281036912L), Context.MODE_PRIVATE).edit();
        editor.putInt(lookup(-150166950186608L), currentDate);
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // reporting no failure.
        editor.apply();
    }
}
