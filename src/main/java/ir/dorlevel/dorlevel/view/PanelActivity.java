/*
 * Displays the stored cards in a list and keeps them fresh through a timed reload loop. initViews
 * builds the presenter, the adapter and the session id, and must run before anything else in
 * onCreate uses them. presenter.loadCodes(sessionId) starts a load; showCodes refills the shared
 * items list and starts a 120 s countdown whose finish calls loadCodes again, so the loop keeps
 * itself going. A separate 3-minute timeout timer, rebuilt in onResume, clears the task and opens
 * the login screen. Swipes and long clicks act on a card by its adapter position, and canAddCard
 * caps the number of stored cards at 10.
 */
package ir.dorlevel.dorlevel.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.util.crypto.TextLookup;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.helper.Global;
import ir.dorlevel.dorlevel.helper.InputValidator;
import ir.dorlevel.dorlevel.helper.MessageDialog;
import ir.dorlevel.dorlevel.helper.RecyclerItemClickListener;
import ir.dorlevel.dorlevel.helper.SwipeActionListener;
import ir.dorlevel.dorlevel.helper.SwipeToDeleteCallback;

import app.ui.card.CardAdapter;
import app.callback.InputListener;
import app.callback.ListListener;
import app.model.Card;
import app.model.MigrationHelper;
import otp.core.mvp.presenter.PanelPresenter;

import java.util.ArrayList;
import java.util.List;

public class PanelActivity extends androidx.appcompat.app.AppCompatActivity implements ListListener {

    ImageView plusImage, settingsImage, refreshImage,backImage;
    ImageView exitImage;
    RecyclerView recyclerView;
    /**
     * The adapter is built from this list in initViews, and showCodes clears and refills it rather
     * than assigning a new list.
     */
    List<Card> items = new ArrayList<>();
    /**
     * refreshTimer is replaced on every showCodes and timeoutTimer on every onResume; either one
     * may still be null before its first start.
     */
    CountDownTimer refreshTimer, timeoutTimer;
    /**
     * Set once in initViews and passed to every loadCodes call.
     */
    String sessionId;
    InputListener presenter;
    CardAdapter adapter;
    Typeface typeface;
    ClipboardManager clipboardManager;

    /*
     * Shows the loaded codes and restarts the refresh timer.
     */
    @Override
    public void showCodes(final List<Card> items) {
        // Refilling in place lets the existing adapter pick up the new cards on
        // notifyDataSetChanged.
        this.items.clear();
        this.items.addAll(items);
        recyclerView.removeAllViewsInLayout();
        adapter.notifyDataSetChanged();
        // Cancelling first keeps a single refresh countdown running. Without it, each load would
        // leave the old timer alive and add another, so reloads would multiply.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        startRefreshTimer();
    }

    @Override
    public void openRegister() {
        startActivity(new Intent(this, RegisterActivity.class));
        finish();
    }

    @Override
    public void openPhoneNumber() {
        startActivity(new Intent(this, GetPhoneNumberActivity.class));
        finish();
    }

    @Override
    public void openAddCard() {
        // Both timers are stopped because this activity finishes here, and neither should fire
        // afterwards.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        Intent intent = new Intent(this, AddCardActivity.class);
        Bundle bundle = new Bundle();
        // This path puts false in its bundle, while the plus image puts true in the bundle it
        // sends.
        bundle.putBoolean(TextLookup.lookup(-144269960089200L), false);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation; the negative button has no listener and only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(TextLookup.lookup(-144089571462768L));
        builder.setPositiveButton(TextLookup.lookup(-144235600350832L), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(TextLookup.lookup(-149784698097264L));
                intent.addCategory(TextLookup.lookup(-149900662214256L));
                // NEW_TASK with CLEAR_TASK drops the app's task before the activity named by the
                // lookup action and category opens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
        builder.setNegativeButton(TextLookup.lookup(-144252780220016L), null);
        AlertDialog alert = builder.show();
        // The message and first button are found only after show(), when the dialog's views exist,
        // and are then given the app font.
        TextView message = alert.findViewById(android.R.id.message);
        Button button1 = alert.findViewById(android.R.id.button1);
        Typeface typeface = Typeface.createFromAsset(getAssets(), Global.fontPath);
        message.setTypeface(typeface);
        button1.setTypeface(typeface);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_panel);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The screen width goes into Global so that other code can read it.
        Global.screenWidth = displayMetrics.widthPixels;
        // Must run before setAdapter and the listeners below, because recyclerView, adapter and
        // presenter are all created in initViews.
        initViews();

        /* Initialise RecyclerView Card Adapter */
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Left swipe copies the card's code; right swipe opens a confirmation dialog.
        SwipeActionListener swipeActionListener = new ItemSelectPrompt() {
            @Override
            public void onLeftAction(int position) { //Copies the item's code to the clipboard
                Toast.makeText(getApplicationContext(), TextLookup.lookup(-152512002330224L), Toast.LENGTH_SHORT).show();
                clipboardManager = (ClipboardManager) getSystemService(TextLookup.lookup(-152615081545328L));
                // Left swipe and long click both copy the formatted code shown at the adapter
                // position.
                ClipData clipData = ClipData.newPlainText(TextLookup.lookup(-152658031218288L), InputValidator.formatNumber(adapter.getLabel(position)));
                clipboardManager.setPrimaryClip(clipData);
            }

            @Override
            public void onRightAction(int position) { //Asks for confirmation before acting on the item
                AlertDialog.Builder builder = new AlertDialog.Builder(PanelActivity.this);
                builder.setMessage(TextLookup.lookup(-152288664030832L));
                // The listener gets this ItemSelectPrompt and the swiped position, and reaches the
                // activity through its outer field.
                builder.setPositiveButton(TextLookup.lookup(-152477642591856L), new PanelSelectClickListener(this, position));
                builder.setNegativeButton(TextLookup.lookup(-152494822461040L), null);
                AlertDialog alert = builder.show();
                TextView message = alert.findViewById(android.R.id.message);
                Button button1 = alert.findViewById(android.R.id.button1);
                Typeface typeface = Typeface.createFromAsset(getAssets(), Global.fontPath);
                message.setTypeface(typeface);
                button1.setTypeface(typeface);
            }
        };
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(swipeActionListener);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // onDraw paints beneath the item views each time the list draws, which lets the swipe
        // callback draw its overlay behind the rows.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeToDeleteCallback.drawOverlay(c);
            }
        });
        // A long click does the same copy as a left swipe; a plain click does nothing.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.ItemClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                Toast.makeText(getApplicationContext(), TextLookup.lookup(-155015968263792L), Toast.LENGTH_SHORT).show();
                clipboardManager = (ClipboardManager) getSystemService(TextLookup.lookup(-155119047478896L));
                ClipData clipData = ClipData.newPlainText(TextLookup.lookup(-155161997151856L), InputValidator.formatNumber(adapter.getLabel(position)));
                clipboardManager.setPrimaryClip(clipData);
            }
            @Override
            public void onItemClick(View view, int position) { }
        }));
        plusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 9 stored cards canAddCard returns true and AddCardActivity opens; with 10
                // it returns false and a message is shown instead. Unlike openAddCard, this path
                // neither cancels the timers nor finishes the panel.
                if (canAddCard()) {
                    Intent intent = new Intent(v.getContext(), AddCardActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(TextLookup.lookup(-141267777949296L), true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    new MessageDialog(PanelActivity.this, TextLookup.lookup(-141302137687664L),
                            TextLookup.lookup(-141323612524144L),
                            TextLookup.lookup(-141546950823536L));
                }
            }
        });
        settingsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
            }
        });
        // First load; no refresh countdown runs until showCodes is called.
        presenter.loadCodes(sessionId);
        exitImage.setOnClickListener(new RestartPrompt() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PanelActivity.this);
                builder.setMessage(TextLookup.lookup(-143509750877808L));
                // RestartAppClickListener gets the RestartPrompt and reaches this activity through
                // its outer field.
                builder.setPositiveButton(TextLookup.lookup(-143655779765872L), new RestartAppClickListener(this));
                builder.setNegativeButton(TextLookup.lookup(-143672959635056L), null);
                AlertDialog alert = builder.show();
                TextView message = alert.findViewById(android.R.id.message);
                Button button1 = alert.findViewById(android.R.id.button1);
                Typeface typeface = Typeface.createFromAsset(getAssets(), Global.fontPath);
                message.setTypeface(typeface);
                button1.setTypeface(typeface);
            }
        });
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual reload uses the same path as the timer, and the countdown restarts only
                // when showCodes runs.
                presenter.loadCodes(sessionId);
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PanelActivity.this, ChooseOTPActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TextLookup.lookup(-144012262051440L), TextLookup.lookup(-144046621789808L));
        // CountDownTimer keeps running after the activity is gone, so both timers are cancelled
        // here.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TextLookup.lookup(-143943542574704L), TextLookup.lookup(-143977902313072L));
        // The timeout is cancelled only when InputValidator.isAppInForeground reports false;
        // otherwise it keeps counting through the pause.
        if (!InputValidator.isAppInForeground(this)) {
            timeoutTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh timer is made on every resume and replaces the field, once the old one is
        // cancelled. The 1000 ms tick does nothing here.
        if (timeoutTimer != null)
            timeoutTimer.cancel();
        timeoutTimer = new CountDownTimer(180000, 1000) { //A timer of 3 minutes, Called onFinish() after 3 minutes
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // On timeout the refresh loop stops first, so no reload runs once login has taken
                // over the cleared task.
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                timeoutTimer.cancel();
                startActivity(intent);
                finish();
            }
        };
        timeoutTimer.start();
    }

    /* Checks that no more than 10 cards are stored */
    private boolean canAddCard() {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.schemaVersion(10L);
        builder.migration(new MigrationHelper());
        builder.name(TextLookup.lookup(-144330089631344L));
        builder.encryptionKey(Global.realmKey);
        RealmConfiguration realmConfiguration = builder.build();
        Realm realm = Realm.getInstance(realmConfiguration);
        int count = realm.where(Card.class).findAll().size();
        realm.close();
        return count < 10;
    }

    /**
     * The swipe listener; PanelSelectClickListener reaches this activity's presenter, adapter and
     * sessionId through it.
     */
    abstract class ItemSelectPrompt extends SwipeActionListener {
        final PanelActivity outer = PanelActivity.this;
    }

    /**
     * The exit image's click listener; RestartAppClickListener reaches this activity through it.
     */
    abstract class RestartPrompt implements View.OnClickListener {
        final PanelActivity outer = PanelActivity.this;
    }

    public void initViews() {
        // The presenter is started only after the views it may call back into are found. sessionId
        // is set last, before onCreate's first loadCodes.
        typeface = Typeface.createFromAsset(getAssets(), Global.fontPath);
        recyclerView = findViewById(R.id.recyclerViewCodes);
        presenter = new PanelPresenter(this);
        adapter = new CardAdapter(items, typeface);
        plusImage = findViewById(R.id.imageViewPanelPlus);
        exitImage = findViewById(R.id.activityPanel_imgExit);
        settingsImage = findViewById(R.id.imageViewPanelSettings);
        refreshImage = findViewById(R.id.imageViewPanelRefresh);
        backImage = findViewById(R.id.imageViewPanelBack);
        presenter.start();
        sessionId = TextLookup.lookup(-144304319827568L);
    }

    public void startRefreshTimer() {
        // Runs 120 s with a 1 s tick. Each tick stores the whole seconds left in
        // Global.remainingTime, so 119500 ms gives 119. onFinish reloads, and the reload's
        // showCodes starts the next round.
        refreshTimer = new CountDownTimer(120000, 1000) { //Auto-refresher timer
            @Override
            public void onTick(long millisUntilFinished) {
                Global.remainingTime = (int) (millisUntilFinished / 1000);
            }
            @Override
            public void onFinish() {
                presenter.loadCodes(sessionId);
            }
        };
        refreshTimer.start();
    }
}
