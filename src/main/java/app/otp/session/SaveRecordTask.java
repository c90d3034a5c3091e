/*
 * Posts the card and ticket to card/save. When the answer holds an id and a number, it creates one
 * Card keyed by that id in a single transaction, then calls onComplete after closing the Realm.
 * Failures go through RequestOtpTask.report, so both stages show the same codes.
 */
package app.otp.session;

import android.content.Context;

import app.callback.ActionListener;
import app.model.Card;

import io.realm.Realm;

import org.json.JSONObject;

/**
 * Second stage of adding a card: hands the ticket from the first stage back to the bank's server,
 * which then adds the card and answers with the card record (id, number, code, seconds).
 * That record is stored in the owner's Realm and the listener's onComplete follows.
 */
class SaveRecordTask implements Runnable {
    final RecordSaver owner;
    final String card;
    final String ticket;
    final int seconds;
    final String token;
    final ActionListener taskEvent;

    SaveRecordTask(RecordSaver owner, Context activity, String card, String mobile, String ticket, int seconds, String token, String title, ActionListener taskEvent) {
        this.owner = owner;
        this.card = card;
        this.ticket = ticket;
        this.seconds = seconds;
        this.token = token;
        this.taskEvent = taskEvent;
    }

    @Override
    public void run() {
        BankRequest call = BankRequest.post("card/save", token, "card", card, "ticket", ticket);
        JSONObject answer = call.answer;
        if (!call.ok() || !answer.has("id") || !answer.has("number")) {
            RequestOtpTask.report(taskEvent, call.status);
            return;
        }
        // Opened on this thread, because a Realm instance stays on the thread that opened it.
        Realm realm = Realm.getInstance(owner.realmConfig);
        realm.beginTransaction();
        // The id is the primary-key value, so a Card that already has that id makes createObject
        // throw. A missing code is stored as an empty string.
        Card stored = realm.createObject(Card.class, answer.optString("id"));
        stored.writeNumber(answer.optString("number"));
        stored.writeCode(answer.optString("code"));
        // The server's seconds value wins; the first stage's value is only a fallback.
        stored.writeTimerSeconds(answer.optInt("seconds", seconds));
        realm.commitTransaction();
        realm.close();
        taskEvent.onComplete();
    }
}
