/*
 * Runs a fingerprint scan bound to a keystore cipher and shows a bottom sheet while it waits.
 * authenticateWithFingerprintManager drives the sequence. generateKey creates an
 * authentication-bound secret key under the per-run alias, and initCipher loads that key into a
 * cipher in encrypt mode. Only if that succeeds is the scan started and the dialog shown. Results
 * go through an AuthCallbackAdapter built from this object and the caller's AuthCallback.
 * Subclasses fill the protected context and text fields before calling.
 */
package ir.dorlevel.dorlevel.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import app.util.crypto.TextLookup;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

@TargetApi(Build.VERSION_CODES.M)
public abstract class FingerprintAuthenticator {
    // A fresh key alias for every process run
    private static final String keyAlias = UUID.randomUUID().toString();
    /**
     * Used both to get the fingerprint manager and to build the dialog, so it must be set before
     * authenticating.
     */
    protected Context context;
    protected String title;
    protected String subtitle;
    protected String description;
    protected String negativeButtonText;
    private Cipher cipher;
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private FingerprintManagerCompat.CryptoObject cryptoObject;
    /**
     * Holds the signal of the most recent scan; being protected, subclasses can reach it to cancel
     * that scan.
     */
    protected CancellationSignal cancellationSignal = new CancellationSignal();
    /**
     * The last dialog shown; null until a scan has started once.
     */
    private OtpBottomSheet dialog;

    /**
     * Creates a secret key under keyAlias; the store type, algorithm, provider, block mode and
     * padding are all looked up through TextLookup. Each call generates again under the same
     * alias. Checked failures are only printed and the method returns normally, so they surface
     * only when initCipher touches the store.
     */
    private void generateKey() {
        try {
            this.keyStore = KeyStore.getInstance(TextLookup.lookup(-208960757501552L));
            // load(null) initialises a store that needs no input stream or password; a KeyStore
            // must be loaded before any other use.
            this.keyStore.load(null);
            this.keyGenerator = KeyGenerator.getInstance(TextLookup.lookup(-209029476978288L),
                    TextLookup.lookup(-209046656847472L));
            // The key is usable only after user authentication
            this.keyGenerator.init(new KeyGenParameterSpec.Builder(keyAlias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(TextLookup.lookup(-209115376324208L))
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(TextLookup.lookup(-209132556193392L)).build());
            this.keyGenerator.generateKey();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true with cipher ready for ENCRYPT_MODE on the stored key, and false only when that
     * key was permanently invalidated. Every other failure becomes a RuntimeException whose
     * message is looked up through TextLookup.
     */
    private boolean initCipher() {
        try {
            // Obtain a cipher instance
            this.cipher = Cipher.getInstance(TextLookup.lookup(-209188390768240L));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(TextLookup.lookup(-209278585081456L), e);
        } catch (NoSuchPaddingException e) {
            throw new RuntimeException(TextLookup.lookup(-209368779394672L), e);
        }

        try {
            // Reloads the store before reading the key that generateKey put under the same alias.
            keyStore.load(null);
            // The key entry has no password, hence the null.
            final SecretKey key = (SecretKey) keyStore.getKey(keyAlias, null);
            this.cipher.init(Cipher.ENCRYPT_MODE, key);

            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException e) {
            throw new RuntimeException(TextLookup.lookup(-209458973707888L), e);
        } catch (CertificateException e) {
            throw new RuntimeException(TextLookup.lookup(-209553462988400L), e);
        } catch (UnrecoverableKeyException e) {
            throw new RuntimeException(TextLookup.lookup(-209647952268912L), e);
        } catch (IOException e) {
            throw new RuntimeException(TextLookup.lookup(-209742441549424L), e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(TextLookup.lookup(-209836930829936L), e);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(TextLookup.lookup(-209931420110448L), e);
        }
    }

    /**
     * Does nothing until showDialog has created a dialog.
     */
    final void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }


    /**
     * Sets the status line of the current dialog; ignored while no dialog exists.
     */
    final void updateStatus(String status) {
        if (dialog != null)
            dialog.setStatusText(status);
    }

    /**
     * Builds a new OtpBottomSheet on each call, replacing the reference to any earlier one, and
     * fills in description and negativeButtonText before showing it.
     */
    private void showDialog(AuthCallback authCallback) {

        dialog = new OtpBottomSheet(context, authCallback);

        dialog.setDescriptionText(description);
        dialog.setCancelText(negativeButtonText);
        dialog.show();

    }

    /**
     * Each call generates a new key first. When initCipher returns false, it returns without
     * scanning or showing anything.
     */
    public void authenticateWithFingerprintManager(AuthCallback authCallback) {
        generateKey();
        if (initCipher()) {
            // Ties the scan to this cipher, whose key needs user authentication before use.
            cryptoObject = new FingerprintManagerCompat.CryptoObject(cipher);
            // A signal that cancel() has used cannot start another scan, so each scan gets its own.
            cancellationSignal = new CancellationSignal();
            // Arguments: no flags, the per-scan cancellation signal, the adapter that forwards
            // results, and a null handler.
            FingerprintManagerCompat.from(context)
                    .authenticate(cryptoObject
                            , 0
                            , cancellationSignal
                            , new AuthCallbackAdapter(this, authCallback)
                            , null);
            // The dialog gets the same authCallback as the adapter, after the scan has been
            // requested.
            showDialog(authCallback);
        }
    }


}
