/*
 * Shows a list of Card objects in a RecyclerView, one card_list_row view per card. Each holder
 * finds its child views once and sizes the code and number text from Global.screenWidth. Each bind
 * fills in the label and a masked card number, then restarts a 120-second CardCountdownTimer that
 * redraws the holder's progress bar and timer text every second. The number, code, OTP and main
 * layout views are adapter fields, so they point at whichever holder last assigned them.
 */
package app.ui.card;

import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Card;
import app.util.crypto.TextLookup;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.helper.CircularProgressBar;
import ir.dorlevel.dorlevel.helper.Global;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {
    public LinearLayout mainLayout;
    public TextView numberView;
    public LinearLayout otpLayout;
    public TextView codeView;
    /**
     * The list is kept by reference, so later changes to the caller's list show up in getItemCount
     * and binds; the caller must notify the adapter of those changes.
     */
    private List<Card> cards;
    private Typeface typeface;

    public class CardViewHolder extends RecyclerView.ViewHolder {
        CircularProgressBar progressBar;
        CountDownTimer timer;
        public TextView timerView;
        public TextView codeDescView;

        public CardViewHolder(View view) {
            super(view);
            numberView = view.findViewById(R.id.textViewCardNumber);
            codeView = view.findViewById(R.id.textViewCardCode);
            progressBar = view.findViewById(R.id.progressbarCardTimer);
            codeDescView = view.findViewById(R.id.textViewCardCodeDesc);
            timerView = view.findViewById(R.id.textViewCartTimer);
            otpLayout = view.findViewById(R.id.listCardRow_layoutOTP);
            mainLayout = view.findViewById(R.id.listCardRow_MainLayout);
            // Text sizes follow the screen size, up to a fixed maximum.
            float textSize = Global.screenWidth / 19.0F;
            // For a Global.screenWidth of 720 this gives 37.9, capped to 35, and the number size
            // below gives 24, capped to 20. At 540 the values stay 28.4 and 18.
            if (textSize >= 35) {
                codeView.setTextSize(35);
            } else {
                codeView.setTextSize(textSize);
            }
            textSize = Global.screenWidth / 30.0F;
            if (textSize >= 20) {
                numberView.setTextSize(20);
            } else {
                numberView.setTextSize(textSize);
            }
        }
    }

    public CardAdapter(List<Card> cards, Typeface typeface) {
        this.cards = cards;
        this.typeface = typeface;
    }

    @Override
    public int getItemCount() {
        return this.cards.size();
    }

    /**
     * getLabel and getNumber pass the position straight to List.get, so a position outside 0 to
     * size minus one throws IndexOutOfBoundsException.
     */
    public String getLabel(int position) {
        return this.cards.get(position).readLabel();
    }

    public String getNumber(int position) {
        return this.cards.get(position).readNumber();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        Card card = cards.get(position);
        codeView = holder.itemView.findViewById(R.id.textViewCardCode);
        numberView = holder.itemView.findViewById(R.id.textViewCardNumber);
        // Writes go to the adapter's codeView and numberView, which are the views of the most
        // recently bound holder (this one).
        this.codeView.setText(card.readLabel());
        // Only the last four digits are shown, after a fixed prefix, grouped by four.
        String cardNumber = TextLookup.lookup(-70728093296L) + card.readNumber().substring(card.readNumber().length() - 4);
        int cardNumberLength = cardNumber.length();
        StringBuilder stringBuilder = new StringBuilder();
        // A separator from TextLookup goes before the characters at index 4, 8, 12 and so on. A
        // 16-character string therefore comes out as four groups of four.
        for (int i = 0; i < cardNumberLength; i++) {
            if (i % 4 == 0 && i != 0) {
                stringBuilder.append(TextLookup.lookup(-126562668144L));
            }
            stringBuilder.append(cardNumber.charAt(i));
        }
        holder.codeDescView.setTypeface(typeface);
        // The bar starts at 120, the same count as the timer's 120000 ms in seconds. Each tick of
        // CardCountdownTimer then replaces it with Global.remainingTime.
        holder.progressBar.setProgress(120);
        // Every bind creates and starts a new timer for this holder, once the one of its earlier
        // bind is cancelled.
        if (holder.timer != null)
            holder.timer.cancel();
        // Ticks every 1000 ms for 120000 ms, so at most 120 ticks before onFinish. The adapter
        // argument is accepted but not kept by the timer.
        holder.timer = new CardCountdownTimer(this, 120000L, 1000L, holder);
        holder.timer.start();
        this.numberView.setText(stringBuilder);
    }

    @Override
    public void onViewRecycled(CardViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
