/*
 * Drives the countdown display of one CardViewHolder. Each tick copies Global.remainingTime into
 * the holder's progress bar and timer text. onFinish empties the bar and cancels the timer stored
 * in the holder.
 */
package app.ui.card;

import android.os.CountDownTimer;

import ir.dorlevel.dorlevel.helper.Global;

class CardCountdownTimer extends CountDownTimer {
    final CardAdapter.CardViewHolder holder;

    CardCountdownTimer(CardAdapter cardAdapter, long millisInFuture, long countDownInterval, CardAdapter.CardViewHolder holder) {
        super(millisInFuture, countDownInterval);
        this.holder = holder;
    }

    @Override
    public void onFinish() {
        this.holder.progressBar.setProgress(0.0f);
        this.holder.timer.cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The displayed value comes from Global.remainingTime, not from millisUntilFinished.
        this.holder.progressBar.setProgress(Global.remainingTime);
        this.holder.timerView.setText(String.valueOf(Global.remainingTime));
    }
}
