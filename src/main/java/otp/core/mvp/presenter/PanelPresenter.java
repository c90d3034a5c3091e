/*
 * Drives the card list. start sends the user to registration or phone entry while setup is
 * incomplete. loadCodes opens the encrypted card store, works out each card's current code, stores
 * it as the card's label and shows the list, or asks for a first card when the store is empty.
 * deleteCard removes cards by that label. Both store operations go through open, which must use
 * the same name, schema version, migration and key as every other place that opens this store.
 */
package otp.core.mvp.presenter;

import app.callback.InputListener;
import app.callback.ListListener;
import app.model.Card;
import app.model.MigrationHelper;
import app.otp.session.OtpIssuer;
import app.otp.session.UserStatusReader;
import app.util.crypto.TextLookup;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.dorlevel.dorlevel.helper.Global;

import java.util.List;

/**
 * Presenter of the card list screen. It reads and deletes the stored cards itself, with the same
 * database settings as PanelActivity.canAddCard.
 */
public class PanelPresenter implements InputListener {

    final ListListener view;

    public PanelPresenter(ListListener view) {
        this.view = view;
    }

    private static Realm open() {
        // Schema version 10 and MigrationHelper must match the other openers of this store;
        // opening an encrypted store with a different key fails.
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.schemaVersion(10L);
        builder.migration(new MigrationHelper());
        builder.name(TextLookup.lookup(-144330089631344L));
        builder.encryptionKey(Global.realmKey);
        return Realm.getInstance(builder.build());
    }

    @Override
    public void start() {
        // 1: no user stored, 2: no description yet. Otherwise the activity loads the codes.
        switch (new UserStatusReader().getUserState()) {
            case 1:
                view.openRegister();
                break;
            case 2:
                view.openPhoneNumber();
                break;
        }
    }

    @Override
    public void loadCodes(String sessionId) {
        // The Realm stays open: the list keeps showing these cards.
        Realm realm = open();
        List<Card> cards = realm.where(Card.class).findAll();
        if (cards.isEmpty()) {
            view.openAddCard();
        } else {
            // Each card's code for the current step of its own period, kept as the label that the
            // list shows and the swipe deletes by.
            long seconds = System.currentTimeMillis() / 1000;
            // Realm allows writes to managed objects only inside a transaction, so all the labels
            // are written in one write and then committed before the list is shown.
            realm.beginTransaction();
            for (Card card : cards) {
                // The step goes in as decimal text together with the card's own code, so cards
                // with different periods change their codes at different times.
                card.writeLabel(OtpIssuer.buildCode(String.valueOf(seconds / card.readTimerSeconds()), card.readCode()));
            }
            realm.commitTransaction();
            view.showCodes(cards);
        }
    }

    /**
     * Deletes the swiped card, found by the label that the list shows for it.
     */
    @Override
    public void deleteCard(String label) {
        Realm realm = open();
        realm.beginTransaction();
        // Every card whose stored label equals the text is deleted, so two cards that show the
        // same code go together; a label with no match deletes nothing and still commits.
        realm.where(Card.class).equalTo("label", label).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }
}
